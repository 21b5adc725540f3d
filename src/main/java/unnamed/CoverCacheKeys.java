package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Keys of the cover image cache: the file that holds the cover of one device serial and channel
 * index, in the Cover folder of the app's storage folder (LocalInfo.storageDir).
 */
public final class CoverCacheKeys {
    private static final String COVER_DIR = "NIKO/Cover";

    private CoverCacheKeys() {
    }

    public static String getCacheKey(ImageSource source) {
        String serial = source instanceof DeviceState ? ((DeviceState) source).getSerial() : "";
        return new File(coverDir(), serial + "_" + source.getIndex() + ".jpg").getPath();
    }

    /** The cover folder, made when missing. */
    static File coverDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), COVER_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
