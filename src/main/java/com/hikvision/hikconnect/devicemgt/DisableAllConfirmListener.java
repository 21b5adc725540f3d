/*
 * Confirm-button handler for the dialog shown before the last active guard mode is turned off. It
 * starts a task that sends 0 for its mode type.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.DialogInterface;

final class DisableAllConfirmListener implements DialogInterface.OnClickListener {
    final DetectorGuardSettingActivity activity;
    final int type;

    /**
     * i is the mode index: 0 for home, 1 for outdoor, 2 for sleep.
     */
    DisableAllConfirmListener(DetectorGuardSettingActivity activity, int i) {
        this.activity = activity;
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.new DefenceSettingTask().execute(new Integer[]{Integer.valueOf(type), Integer.valueOf(0)});
    }
}
