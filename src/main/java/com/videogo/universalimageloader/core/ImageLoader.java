/*
 * Wraps the library's ImageLoader singleton so app code can pass this package's
 * DisplayImageOptions, configuration and listeners. init hands the library its own configuration
 * and keeps the decrypt disk cache. Each display or load call unwraps the options with getOptions
 * and wraps the listener with adapt, which turns the library's FailReason into the app's
 * FailReason. The decrypt cache is only read or cleared here.
 */
package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * The library's image loader, taking the app's options and listeners and keeping the disk cache
 * of decrypted images.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader instance;
    private DiskCache decryptDiskCache;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two loaders.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        super.init(configuration.configuration);
        // Set after the library init, so the decrypt cache stays null until init runs, and
        // clearDecryptDiskCache does nothing before then.
        decryptDiskCache = configuration.decryptDiskCache;
    }

    public DiskCache getDecryptDiskCache() {
        return decryptDiskCache;
    }

    public void clearDecryptDiskCache() {
        if (decryptDiskCache != null) {
            decryptDiskCache.clear();
        }
    }

    /**
     * No options are passed, so the library picks its own display options.
     */
    public void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
        super.displayImage(uri, view, adapt(listener));
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        // A null options throws NullPointerException here, before the library is called.
        super.displayImage(uri, view, options.getOptions(), adapt(listener));
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener,
                             ImageLoadingProgressListener progressListener) {
        super.displayImage(uri, view, options.getOptions(), adapt(listener), progressListener);
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        super.loadImage(uri, options.getOptions(), adapt(listener));
    }

    public Bitmap loadImageSync(String uri, DisplayImageOptions options) {
        return super.loadImageSync(uri, options.getOptions());
    }

    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener adapt(final ImageLoadingListener listener) {
        // A null listener is passed on as null rather than wrapped.
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, FailReason.of(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
