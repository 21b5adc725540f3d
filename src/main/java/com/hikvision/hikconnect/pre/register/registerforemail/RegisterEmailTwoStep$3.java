package com.hikvision.hikconnect.pre.register.registerforemail;

import android.content.DialogInterface;

import com.hikvision.hikconnect.util.ActivityUtils;

final class RegisterEmailTwoStep$3 implements DialogInterface.OnClickListener {
    final RegisterEmailTwoStep activity;

    RegisterEmailTwoStep$3(RegisterEmailTwoStep activity) {
        this.activity = activity;
    }

    /**
     * Dismisses only while the activity is alive. The "videoGo" preferences are then cleared
     * synchronously by commit() before login opens.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (!this.activity.isFinishing()) {
            dialog.dismiss();
        }

        this.activity.getSharedPreferences("videoGo", 0).edit().clear().commit();
        ActivityUtils.openLogin(this.activity);
    }
}
