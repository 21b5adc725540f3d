/*
 * Loads local image files into ImageViews off the main thread. loadImage tags the view with the
 * path and queues a LoadTask on the default thread pool. The task decodes a downsampled bitmap,
 * caches it as a cover, and posts its LoadRequest to a main-looper Handler. handleMessage shows
 * the bitmap, or a placeholder when none was produced, but only if the view still exists and still
 * carries that path.
 */
package com.hikvision.hikconnect.cameralist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 本地文件图片加载器
 */
public class DiskFileImageLoader implements Handler.Callback {
    /**
     * Lazily created shared loader; volatile so the double-checked test in getInstance sees a
     * fully built object.
     */
    private static volatile DiskFileImageLoader instance;
    private        ThreadManager.ThreadPool   threadManager;
    private        Handler                    handler;

    public DiskFileImageLoader() {
        // Bound to the main looper, so handleMessage and every view update run on the UI thread
        // whichever pool thread posted.
        handler = new Handler(Looper.getMainLooper(), this);
        threadManager = ThreadManager.getDefaultPool();
    }

    public static DiskFileImageLoader getInstance() {
        if (instance == null) {
            synchronized (DiskFileImageLoader.class) {
                if (instance == null) {
                    instance = new DiskFileImageLoader();
                }
            }
        }
        return instance;
    }

    public final void loadImage(ImageView imageView, String path) {
        // Records the latest path requested for this view; results for an older path are discarded
        // in handleMessage.
        imageView.setTag(R.id.tag_key_path, path);
        threadManager.execute(new LoadTask(new LoadRequest(imageView, path)));
    }

    @Override
    public boolean handleMessage(Message msg) {
        LoadRequest request = (LoadRequest) msg.obj;
        if (request == null) {
            return false;
        }
        if (request.viewRef.get() == null) {
            return false;
        }
        ImageView view = request.viewRef.get();
        Object tag = view.getTag(R.id.tag_key_path);
        if (tag == null) {
            return false;
        }
        // the view may have been reused for another path meanwhile
        if (!tag.equals(request.path)) {
            return false;
        }
        // bitmapRef is null when the file was missing or decoding threw, and a soft reference may
        // be cleared under memory pressure; either way the placeholder is shown.
        if (request.bitmapRef != null && request.bitmapRef.get() != null) {
            view.setImageBitmap(request.bitmapRef.get());
        } else {
            view.setImageResource(request.placeholderRes);
        }
        return false;
    }

    final class LoadRequest {

        /**
         * A weak reference lets a discarded view be collected while its task is still queued or
         * running.
         */
        WeakReference<ImageView> viewRef;
        int                      placeholderRes;
        String                   path;
        SoftReference<Bitmap>    bitmapRef;

        public LoadRequest(ImageView imageView, String path) {
            viewRef = new WeakReference<>(imageView);
            this.path = path;
            placeholderRes = R.drawable.my_cover620;
        }
    }

    final class LoadTask implements Runnable {
        private LoadRequest request;

        public LoadTask(LoadRequest request) {
            this.request = request;
        }

        @Override
        public final void run() {
            File file = new File(request.path);
            Message message = handler.obtainMessage();
            // A missing path or a directory skips decoding, but the message is still sent so the
            // view gets the placeholder.
            if (file.exists() && file.isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions, which computeSampleSize uses to
                // pick the downsampling factor for the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(request.path, options);
                options.inSampleSize = BitmapUtils.computeSampleSize(options, -1, 16384);
                options.inJustDecodeBounds = false;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(request.path, options);
                    request.bitmapRef = new SoftReference<>(bitmap);
                    if (bitmap != null) {
                        CaptureImageCache.INSTANCE.cacheCoverBitmap(request.path, bitmap);
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            message.obj = request;
            message.sendToTarget();
        }
    }
}
