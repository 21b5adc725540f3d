package com.elvoro.iVMS.base;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paths of files the app writes on local storage.
 */
public class LocalFileUtil {

    private LocalFileUtil() {
    }

    /** Creates parentDir/folderName when missing and returns its path. */
    public static String buildFolder(String folderName, String parentDir) {
        File folder = new File(parentDir, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** A new file path in folder, named by the current time. */
    public static String buildFilePath(String folder) {
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(folder, name).getAbsolutePath();
    }
}
