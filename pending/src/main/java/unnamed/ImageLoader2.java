package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Keys of the cover image cache: the file that holds the cover of one device serial and channel
 * index, in the cover folder of the app's cache.
 */
public final class ImageLoader2 {
    private static final String COVER_DIR = "cover";

    private ImageLoader2() {
    }

    public static String getCacheKey(ImageSource source) {
        String serial = source instanceof DeviceState ? ((DeviceState) source).getSerial() : "";
        return new File(coverDir(), serial + "_" + source.getIndex() + ".jpg").getPath();
    }

    /** The cover folder, made when missing. */
    static File coverDir() {
        Context context = LocalInfo.getInstance().getContext();
        File dir = new File(context.getCacheDir(), COVER_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
