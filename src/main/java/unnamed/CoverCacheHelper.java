package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The cover pictures of the cameras, cached as files (one per device serial and channel, named by
 * CoverCacheKeys): their paths and the pictures themselves.
 */
public final class CoverCacheHelper {
    private static final CoverCacheHelper instance = new CoverCacheHelper();

    private CoverCacheHelper() {
    }

    public static CoverCacheHelper getInstance() {
        return instance;
    }

    /** Makes the cover folder when it is missing. */
    public static void init() {
        CoverCacheKeys.coverDir();
    }

    public static String getCoverPath(ImageSource camera) {
        return CoverCacheKeys.getCacheKey(camera);
    }

    /** The cached cover of a camera, or null when there is none. */
    public static Bitmap getCover(ImageSource camera) {
        File file = new File(getCoverPath(camera));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
