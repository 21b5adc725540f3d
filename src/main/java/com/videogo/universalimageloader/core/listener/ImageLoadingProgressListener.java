/*
 * Re-declares the library callback unchanged; ImageLoader passes an instance of it straight to the
 * library's displayImage.
 */
package com.videogo.universalimageloader.core.listener;

import android.view.View;

/**
 * The library's progress listener.
 */
public interface ImageLoadingProgressListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
    @Override
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
