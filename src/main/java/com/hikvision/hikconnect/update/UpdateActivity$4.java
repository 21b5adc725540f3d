package com.hikvision.hikconnect.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import java.lang.reflect.Field;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;

final class UpdateActivity$4 implements DialogInterface.OnClickListener {
    final UpdateActivity updateActivity;

    UpdateActivity$4(UpdateActivity updateactivity) {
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
        UpdateActivity updateactivity = updateActivity;
        String url = "file://" + Environment.getExternalStorageDirectory() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/Ezviz.apk";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Utils.showToast(updateactivity,
                    R.string.images_manager_no_SDCard);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url),
                    "application/vnd.android.package-archive");
            updateactivity.startActivity(intent);
        }
        if (!updateActivity.isFinishing()) {
            if (updateActivity.dialog != null)
                updateActivity.dialog.dismiss();
        }
        updateActivity.finish();
    }
}
