package unnamed;

import android.graphics.Bitmap;

import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last picture of a local channel as its cover file, where the channel lists read covers
 * (CoverCacheHelper).
 */
public final class CaptureCache {
    private static final String TAG = "CaptureCache";
    private static final CaptureCache instance = new CaptureCache();

    private CaptureCache() {
    }

    public static CaptureCache getInstance() {
        return instance;
    }

    /** Writes bitmap as the channel's cover; false when nothing was written. */
    public synchronized boolean save(LocalChannel channel, Bitmap bitmap) {
        if (channel == null || bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(CoverCacheHelper.getCoverPath(channel));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.d(TAG, "cover not saved: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Saves a cover off the UI thread. */
    public static final class CaptureCacheTask implements Runnable {
        private final CaptureCache cache;
        private final LocalChannel channel;
        private final Bitmap bitmap;

        public CaptureCacheTask(CaptureCache cache, LocalChannel channel, Bitmap bitmap) {
            this.cache = cache;
            this.channel = channel;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            cache.save(channel, bitmap);
        }
    }
}
