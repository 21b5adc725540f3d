package com.hikvision.hikconnect.update;

import android.content.DialogInterface;
import java.lang.reflect.Field;

import com.videogo.util.LogUtil;

import unnamed.ExitAppTask;

final class UpdateActivity$5 implements DialogInterface.OnClickListener {
    final UpdateActivity updateActivity;

    UpdateActivity$5(UpdateActivity updateactivity) {
        updateActivity = updateactivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
            Field field = updateActivity.dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(updateActivity.dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (updateActivity.state == UpdateActivity.STATE_RUNNING) {
            updateActivity.cancelDownload();
            updateActivity.state = UpdateActivity.STATE_IDLE;
        }
        LogUtil.infoLog("update", "exit");
        if (!updateActivity.isFinishing()) {
            if (updateActivity.dialog != null)
                updateActivity.dialog.dismiss();
        }
        new ExitAppTask(updateActivity.app, updateActivity).execute(new Void[0]);
    }
}
