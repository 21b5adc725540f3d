package com.hikvision.hikconnect.update;

import android.content.DialogInterface;

import com.videogo.util.LogUtil;

final class UpdateActivity$2 implements DialogInterface.OnDismissListener {
    final UpdateActivity updateActivity;

    UpdateActivity$2(UpdateActivity updateactivity) {
        updateActivity = updateactivity;
    }

    public final void onDismiss(DialogInterface dialog) {
        LogUtil.infoLog("UpdateActivity", "onDismiss");
        updateActivity.dialog = null;
    }
}
