/*
 * Lets the user switch a device between the at-home (8), out-door (16) and asleep (0) defence
 * modes, and opens the warning-tone screen. onCreate finds the device by the serial in the intent
 * and closes the screen if none is found. It then attaches one click listener to every row. A row
 * click whose mode differs from the device's stored mode starts a DefenceModeTask. The task shows
 * a blocking dialog and calls setDefence in the background. Back on the main thread it stores the
 * mode only on success, re-syncs the checkboxes, reacts to the error code and reports the outcome
 * on another thread.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.CasClientManager;
import unnamed.LoadingDialog;
import androidx.appcompat.app.AlertDialog;

public class DeviceDefenceModeActivity extends RootActivity {
    private TitleBar titleBar;
    private ViewGroup atHomeLayout;
    private CheckBox atHomeCheckBox;
    private ViewGroup outDoorLayout;
    private CheckBox outDoorCheckBox;
    private ViewGroup asleepLayout;
    private CheckBox asleepCheckBox;
    private ViewGroup alertModeLayout;
    private TextView alertModeState;
    /**
     * Package-private so the inner task and listeners can read it; the task writes the new defence
     * mode back into it on success.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Stays null for R1, R2, A1 and N1 models, and then runSetDefence sends the device's own
     * channel number instead of the camera's.
     */
    private CameraInfoEx cameraInfo;
    private View.OnClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_mode_setting);
        this.titleBar = (TitleBar) findViewById(2131298938);
        this.atHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
        this.atHomeCheckBox = (CheckBox) findViewById(R.id.at_home_checkbox);
        this.outDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
        this.outDoorCheckBox = (CheckBox) findViewById(R.id.out_door_checkbox);
        this.asleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
        this.asleepCheckBox = (CheckBox) findViewById(R.id.asleep_checkbox);
        this.alertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        this.alertModeState = (TextView) findViewById(R.id.alert_mode_state);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // An unknown serial ends the screen; the return skips all view wiring, so nothing below
        // may assume a missing device.
        if (this.deviceInfo == null) {
            finish();
            return;
        }
        DeviceModel model = this.deviceInfo.getDeviceModel();
        // Only models outside this list look up a camera; for the listed ones cameraInfo is left
        // null on purpose of the channel fallback.
        if (!(model == DeviceModel.R1 || model == DeviceModel.R2 || model == DeviceModel.A1 || model == DeviceModel.N1)) {
            this.cameraInfo = CameraInfoManager.getInstance().getCameraBySerial(deviceId);
        }
        this.titleBar.setTitle(R.string.detail_defend_a1);
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeviceDefenceModeActivity.this.finish();
            }
        });
        // Sets the checkboxes from the stored mode before any listener exists, so the first thing
        // shown matches the device.
        refreshDefenceMode();
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The asleep row has no case of its own, so its click keeps this initial 0 as the
                // requested mode.
                int mode = 0;
                switch (view.getId()) {
                    case R.id.alert_mode_layout:
                        // The serial goes under "serialno", the extra the tone screen reads;
                        // returning here keeps the tone row from ever starting a defence task.
                        Intent intent = new Intent(DeviceDefenceModeActivity.this, DeviceDefenceWarningToneActivity.class);
                        intent.putExtra("serialno", DeviceDefenceModeActivity.this.deviceInfo.getDeviceSerial());
                        DeviceDefenceModeActivity.this.startActivity(intent);
                        DeviceDefenceModeActivity.this.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        return;
                    case R.id.out_door_layout:
                        mode = 16;
                        break;
                    case R.id.at_home_layout:
                        mode = 8;
                        break;
                }
                // Tapping the row of the mode already stored does nothing, e.g. at-home while
                // getDefenceMode() is 8 sends no request.
                if (mode != DeviceDefenceModeActivity.this.deviceInfo.getDefenceMode()) {
                    // Params are [mode, defenceType]: at-home sends [8, 1], out-door [16, 1], and
                    // asleep [0, 0].
                    DeviceDefenceModeActivity.this.new DefenceModeTask().execute(new Integer[]{Integer.valueOf(mode), Integer.valueOf(mode != 0 ? 1 : 0)});
                }
            }
        };
        // onResume sets or clears this same listener again depending on device support, so this
        // line alone does not decide whether the row is clickable.
        this.alertModeLayout.setOnClickListener(this.clickListener);
        this.atHomeLayout.setOnClickListener(this.clickListener);
        this.outDoorLayout.setOnClickListener(this.clickListener);
        this.asleepLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Runs on every resume, so the label is read again after the tone screen closes. The row shows
     * only when "support_alarm_voice" is 1. The label follows the sound mode: 0 is short, 1 is
     * long and anything else is silent. Otherwise the row is hidden and its listener removed.
     */
    @Override public void onResume(){super.onResume();if(this.deviceInfo.getSupportValue("support_alarm_voice")==1){if(this.deviceInfo.getAlarmSoundMode()==0){this.alertModeState.setText(R.string.short_warningtone);}else if(this.deviceInfo.getAlarmSoundMode()==1){this.alertModeState.setText(R.string.long_warningtone);}else{this.alertModeState.setText(R.string.silent_warningtone);}this.alertModeLayout.setOnClickListener(this.clickListener);this.alertModeLayout.setVisibility(View.VISIBLE);return;}this.alertModeLayout.setOnClickListener(null);this.alertModeLayout.setVisibility(View.GONE);}

    /**
     * Keeps exactly one box checked; any stored value other than 8 or 16, including 0, checks the
     * asleep box.
     */
    private void refreshDefenceMode() {
        if (this.deviceInfo != null) {
            switch (this.deviceInfo.getDefenceMode()) {
                case 8:
                    this.atHomeCheckBox.setChecked(true);
                    this.outDoorCheckBox.setChecked(false);
                    this.asleepCheckBox.setChecked(false);
                    return;
                case 16:
                    this.atHomeCheckBox.setChecked(false);
                    this.outDoorCheckBox.setChecked(true);
                    this.asleepCheckBox.setChecked(false);
                    return;
                default:
                    this.atHomeCheckBox.setChecked(false);
                    this.outDoorCheckBox.setChecked(false);
                    this.asleepCheckBox.setChecked(true);
                    return;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Adds the fade-down exit animation to every close path, including the back button and the
        // early finish in onCreate.
        overridePendingTransition(0, R.anim.fade_down);
    }

    /**
     * A fresh instance is made for each request, since each run keeps its own mode, type, error
     * code and dialog.
     */
    final class DefenceModeTask extends HikAsyncTask {
        /**
         * Set from the params in runSetDefence and read again in onPostExecute for toasts,
         * reporting and the forced retry.
         */
        int mode;
        /**
         * Stays 0 only when the call succeeds; onPostExecute branches on it.
         */
        private int errorCode = 0;
        private Dialog loadingDialog;
        private int defenceType;

        DefenceModeTask() {
        }

        /**
         * Any value other than 8 maps to "OutDoor", including 0 and 16.
         */
        private String getDefenceName(int defenceMode) {
            if (defenceMode == 8) {
                return "AtHome";
            }
            return "OutDoor";
        }

        // Reports the outcome of an operation in the background
        private void reportResult(final DeviceInfoEx deviceInfoEx, final int operationType, final int resultCode) {
            // Reporting runs on its own thread so the UI callback does not wait on it; its result
            // is not checked.
            new Thread() {
                @Override
                public final void run() {
                    CasClientManager.getInstance().reportOperation(deviceInfoEx, operationType, resultCode);
                }
            }.start();
        }

        /**
         * Example: the asleep row tapped while the stored mode is 16 gives mode 0 and type 0.
         * Since mode is 0, the name sent is getDefenceName(16) = "OutDoor", with defence type 0.
         */
        private Boolean runSetDefence(Integer... params) {
            this.mode = params[0].intValue();
            this.defenceType = params[1].intValue();
            // With no network it sets 99991 and never calls the SDK; onPostExecute groups that
            // code with the network-failure codes.
            if (!ConnectionDetector.isNetworkAvailable(DeviceDefenceModeActivity.this)) {
                this.errorCode = 99991;
                return Boolean.valueOf(false);
            }
            try {
                CasClientManager.getInstance().setDefence(DeviceDefenceModeActivity.this.deviceInfo.getDeviceSerial(), DeviceDefenceModeActivity.this.cameraInfo == null ? DeviceDefenceModeActivity.this.deviceInfo.getChannelNo() : DeviceDefenceModeActivity.this.cameraInfo.getChannelNo(), this.mode == 0 ? getDefenceName(DeviceDefenceModeActivity.this.deviceInfo.getDefenceMode()) : getDefenceName(this.mode), this.defenceType);
                return Boolean.valueOf(true);
            } catch (CASClientSDKException e) {
                this.errorCode = e.getErrorCode();
                return Boolean.valueOf(false);
            } catch (InnerException e2) {
                this.errorCode = e2.getErrorCode();
                return Boolean.valueOf(false);
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The cast holds because every execute call in this class passes an Integer[].
            return runSetDefence((Integer[]) params);
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            super.onPostExecute(success);
            // The dialog from onPreExecute is dismissed before any toast, login redirect or
            // confirm dialog appears.
            this.loadingDialog.dismiss();
            if (success.booleanValue()) {
                // Only success changes the stored mode. On failure the refresh below re-checks the
                // previous mode, undoing any box toggled by a direct tap.
                DeviceDefenceModeActivity.this.deviceInfo.setDefenceMode(this.mode);
            }
            DeviceDefenceModeActivity.this.refreshDefenceMode();
            // Code 0 means success and needs no message; the report below still runs.
            switch (this.errorCode) {
                case 0:
                    break;
                case 99991:
                case 380203:
                case 380204:
                case 380209:
                case 380212:
                case 380213:
                    // The message follows the attempted mode: 8, 16, or the close message for 0.
                    if (this.mode == 8) {
                        DeviceDefenceModeActivity.this.showToast(R.string.alarm_open_athome_fail_network);
                        break;
                    } else if (this.mode == 16) {
                        DeviceDefenceModeActivity.this.showToast(R.string.alarm_open_outdoor_fail_network);
                        break;
                    } else {
                        DeviceDefenceModeActivity.this.showToast(R.string.alarm_close_fail_network);
                        break;
                    }
                case 99997:
                    ActivityUtils.redirectToLogin((Activity) DeviceDefenceModeActivity.this);
                    break;
                case 380121:
                    // Marks the device status 0 before telling the user the camera is not online.
                    DeviceDefenceModeActivity.this.deviceInfo.setStatus(0);
                    DeviceDefenceModeActivity.this.refreshDefenceMode();
                    DeviceDefenceModeActivity.this.showToastMessage(DeviceDefenceModeActivity.this.getText(R.string.camera_not_online));
                    break;
                case 380123:
                case 380125:
                    // The same codes give different messages depending on whether the device is
                    // still marked online.
                    if (DeviceDefenceModeActivity.this.deviceInfo.isOnline()) {
                        DeviceDefenceModeActivity.this.showToastMessage(DeviceDefenceModeActivity.this.getText(R.string.connect_fail));
                        break;
                    } else {
                        DeviceDefenceModeActivity.this.showToastMessage(DeviceDefenceModeActivity.this.getText(R.string.camera_not_online));
                        break;
                    }
                case 380128:
                    ActivityUtils.openVerifySignature((Context) DeviceDefenceModeActivity.this, null);
                    break;
                case 380131:
                    DeviceDefenceModeActivity.this.showToastMessage(DeviceDefenceModeActivity.this.getText(R.string.defence_type_unsupported));
                    break;
                case 380134:
                    // Offer to force the mode change
                    if (this.mode != 0 && this.defenceType != 3) {
                        // Asked only for a non-zero mode that was not already a forced try. A
                        // failed forced request (type 3) never asks again, and the asleep request
                        // never offers it.
                        new AlertDialog.Builder(DeviceDefenceModeActivity.this).setTitle(R.string.defend_mode_force_title).setMessage(R.string.defend_mode_force_ask).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // Cancel keeps the current mode
                            }
                        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // The retry reuses this task's mode with defence type 3 in a new
                                // task, since this task instance has already run.
                                DeviceDefenceModeActivity.this.new DefenceModeTask().execute(new Integer[]{Integer.valueOf(DefenceModeTask.this.mode), Integer.valueOf(3)});
                            }
                        }).show();
                    }
                    break;
                default:
                    // Unmapped codes show the generic error text with the code in parentheses,
                    // e.g. "… (380999)".
                    DeviceDefenceModeActivity.this.showToastMessage(DeviceDefenceModeActivity.this.getText(R.string.unknow_error) + " (" + this.errorCode + ")");
                    break;
            }
            // Each outcome, success (code 0) or failure, is reported with an operation type by
            // mode: 0 uses 20, 8 uses 18, 16 uses 19.
            switch (this.mode) {
                case 0:
                    reportResult(DeviceDefenceModeActivity.this.deviceInfo, 20, this.errorCode);
                    return;
                case 8:
                    reportResult(DeviceDefenceModeActivity.this.deviceInfo, 18, this.errorCode);
                    return;
                case 16:
                    reportResult(DeviceDefenceModeActivity.this.deviceInfo, 19, this.errorCode);
                    return;
                default:
                    return;
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Dialog loadingDialog = new LoadingDialog(DeviceDefenceModeActivity.this);
            this.loadingDialog = loadingDialog;
            // Not cancelable, so the user cannot start another request until onPostExecute
            // dismisses it.
            loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }
    }
}
