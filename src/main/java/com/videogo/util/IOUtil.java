/*
 * Writes and reads UTF-8 text files as arrays of lines, and drains a stream into a string. Each
 * stream is closed in a finally block, even when reading or writing fails.
 */
package com.videogo.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/** Reading and writing of text files. */
public class IOUtil {

    /** Writes lines to file, one a line, replacing what it held. */
    public static void writeLines(File file, String[] lines) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, the
            // FileOutputStream below throws.
            parent.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            for (String line : lines) {
                if (line != null) {
                    // Embedded newlines become spaces, so each entry stays on one line and reads
                    // back as one entry. A null entry is skipped, and an empty one writes a blank
                    // line that readLines drops.
                    writer.write(line.replace("\n", " "));
                    writer.write('\n');
                }
            }
        } finally {
            writer.close();
        }
    }

    /** The lines of file, or null when there is no such file. */
    public static String[] readLines(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped, so an empty file gives an empty array rather than null.
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return lines.toArray(new String[0]);
    }

    /** All of in as UTF-8 text; in is closed. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Bytes are decoded only after the whole stream is read, so a multi-byte character split
        // across two buffer reads stays intact.
        return out.toString("UTF-8");
    }
}
