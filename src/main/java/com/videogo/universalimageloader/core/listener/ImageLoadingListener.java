/*
 * Receives the stages of one image load; ImageLoader.adapt wraps it so failures arrive as this
 * package's FailReason, with decryption failures as DECRYPT_CODE_ERROR.
 */
package com.videogo.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.videogo.universalimageloader.core.assist.FailReason;

/**
 * The library's loading listener, told the app's fail reasons.
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
