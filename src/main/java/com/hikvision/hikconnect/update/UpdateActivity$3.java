package com.hikvision.hikconnect.update;

import android.content.DialogInterface;
import android.os.Environment;
import java.io.File;
import java.lang.reflect.Field;

import com.hikvision.hikconnect.R;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.util.Utils;

final class UpdateActivity$3 implements DialogInterface.OnClickListener {
    final UpdateActivity updateActivity;

    UpdateActivity$3(UpdateActivity updateactivity) {
        updateActivity = updateactivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
            Field field = updateActivity.dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(updateActivity.dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String downloadUrl = updateActivity.remoteVersion.getApkUrl();

        // 先清除原来的文件
        UpdateActivity.deleteOldApk();

        File dirF = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        if (!dirF.mkdirs()) {
            LogUtil.d("UpdateActivity", "DIRECTORY_DOWNLOADS not created");
        }
        // 检测sdcard是否可用状态
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Utils.showToast(updateActivity, R.string.images_manager_no_SDCard);
            if (!updateActivity.isFinishing()) {
                if (updateActivity.dialog != null)
                    updateActivity.dialog.dismiss();
            }
            updateActivity.finish();
        } else if (MemoryUtil.getAvailableSdCardSize() < 100 * 1024 * 1024) {

            if (!updateActivity.isFinishing()) {
                if (updateActivity.dialog != null)
                    updateActivity.dialog.dismiss();
            }
            updateActivity.finish();
        } else {
            updateActivity.state = UpdateActivity.STATE_RUNNING;
            updateActivity.downloadTask = updateActivity.new DownloadTask();
            updateActivity.downloadTask.execute(new String[0]);
        }
        updateActivity.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
    }
}
