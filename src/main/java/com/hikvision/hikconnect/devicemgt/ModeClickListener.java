/*
 * Handles taps on the three guard-mode buttons of DetectorGuardSettingActivity. Each tap asks for
 * the opposite of the tapped button's current checked state. If the tapped mode is the only one
 * still checked, a confirm dialog comes first, and its confirm button sends the disable through
 * DisableAllConfirmListener.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

import com.hikvision.hikconnect.R;

import androidx.appcompat.app.AlertDialog;

final class ModeClickListener implements View.OnClickListener {
    final DetectorGuardSettingActivity activity;

    ModeClickListener(DetectorGuardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_mode_button: //0
                // Home is the only checked mode, so turning it off would leave none checked, and
                // the user must confirm first. Example: home checked with outdoor and sleep
                // unchecked shows the dialog, and confirming sends [0, 0].
                if (activity.homeModeButton.isChecked() && !activity.outdoorModeButton.isChecked() && !activity.sleepModeButton.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.guard_setting_close_all_confirm).setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.disable_detector, new DisableAllConfirmListener(activity, 0)).show();
                    break;
                }
                // A checked button sends 0 to turn the mode off, and an unchecked one sends 1 to
                // turn it on.
                activity.new DefenceSettingTask().execute(new Integer[]{Integer.valueOf(0), Integer.valueOf(activity.homeModeButton.isChecked() ? 0 : 1)});
                break;
            case R.id.outdoor_mode_button: //1
                // Same rule for outdoor: confirm before clearing the only checked mode.
                if (!activity.homeModeButton.isChecked() && activity.outdoorModeButton.isChecked() && !activity.sleepModeButton.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setMessage(R.string.guard_setting_close_all_confirm).setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.disable_detector, new DisableAllConfirmListener(activity, 1)).show();
                    break;
                }
                activity.new DefenceSettingTask().execute(new Integer[]{Integer.valueOf(1), Integer.valueOf(activity.outdoorModeButton.isChecked() ? 0 : 1)});
                break;
            case R.id.sleep_mode_button: //2
                // Same rule for sleep: confirm before clearing the only checked mode.
                if (!activity.homeModeButton.isChecked() && !activity.outdoorModeButton.isChecked() && activity.sleepModeButton.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.guard_setting_close_all_confirm).setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.disable_detector, new DisableAllConfirmListener(activity, 2)).show();
                    break;
                }
                activity.new DefenceSettingTask().execute(new Integer[]{Integer.valueOf(2), Integer.valueOf(activity.sleepModeButton.isChecked() ? 0 : 1)});
                break;
        }
    }
}
