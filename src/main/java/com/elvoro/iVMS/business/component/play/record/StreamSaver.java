package com.elvoro.iVMS.business.component.play.record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a stream to a file. A failed open or write leaves its code in errorCode and tells the
 * listener of the file being written.
 */
public class StreamSaver {
    /** The file could not be created. */
    public static final int ERROR_OPEN_FILE = 5502;
    /** Writing to the file failed (for example the storage is full). */
    public static final int ERROR_WRITE_FILE = 5504;

    /** Told when writing the file fails. */
    public interface Listener {
        void onSaveError(int errorCode);
    }

    public int errorCode = 0;
    private FileOutputStream output;
    private Listener listener;

    /** Ends the file being written, if any, and hands the events of later files to listener (null for none). */
    public synchronized void setListener(Listener listener) {
        close();
        this.listener = listener;
    }

    /** Starts a new file at path, ending the one being written. */
    public synchronized boolean open(String path) {
        close();
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            output = new FileOutputStream(file);
            return true;
        } catch (IOException e) {
            fail(ERROR_OPEN_FILE);
            return false;
        }
    }

    public synchronized boolean write(byte[] data, int length) {
        if (output == null) {
            fail(ERROR_OPEN_FILE);
            return false;
        }
        try {
            output.write(data, 0, length);
            return true;
        } catch (IOException e) {
            close();
            fail(ERROR_WRITE_FILE);
            return false;
        }
    }

    public synchronized void close() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
    }

    private void fail(int code) {
        errorCode = code;
        if (listener != null) {
            listener.onSaveError(code);
        }
    }
}
