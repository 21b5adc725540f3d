package com.hikvision.hikconnect.devicelist;

import android.graphics.Bitmap;

/**
 * The motion detection area screen: the channel picture, the area drawn on it and its saving.
 */
public interface AreaDrawingContract {

    interface View2 {
        void showDisplayImage(Bitmap bitmap);

        void showNoImage();

        /** array holds one byte a grid cell (1 selected); enable is 1 when detection is on. */
        void showMotionArea(byte[] array, int sensitive, int enable);

        void showLoadFailed();

        void showLoading();

        void onSaveSuccess();

        void onSaveFailed();
    }
}
