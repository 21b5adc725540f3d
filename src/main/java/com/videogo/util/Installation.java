/*
 * The first call writes a random UUID to a private file, and later calls read the id back from
 * that file. Once read, the id is held in a static field for the rest of the process.
 */
package com.videogo.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/** An id made once per installation and kept in the file INSTALLATION. */
public class Installation {

    private static final String FILE = "INSTALLATION";
    private static String id;

    /**
     * synchronized stops two concurrent first calls from both creating the file.
     */
    public static synchronized String getId(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    // The whole file content is the id. Any I/O failure is rethrown unchecked and
                    // leaves id null, so the next call tries again.
                    byte[] bytes = new byte[(int) in.length()];
                    in.readFully(bytes);
                    id = new String(bytes, "UTF-8");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
