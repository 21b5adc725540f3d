/*
 * Lets the user turn a detector's home, outdoor and sleep guard modes on or off. On create it
 * reads the detector from the intent and finds its device by serial. It then decodes, from the
 * device's support string, which of the three modes may be changed for this detector type. A
 * changeable mode shows a button, and any other mode shows a read-only state text. Taps go through
 * ModeClickListener, which starts a DefenceSettingTask, sometimes after a confirm dialog; on
 * success the task updates both the button and the detector object, which finish hands back as the
 * result.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import unnamed.CasClientManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;

/**
 * 探测器防撤防设置
 */
public class DetectorGuardSettingActivity extends RootActivity {

    public static final String TAG = "DetectorGuardSettingActivity";

    private TitleBar titleBar;
    private TextView promptView;
    private TextView homeModeState;
    private TextView outdoorModeState;
    private TextView sleepModeState;
    /**
     * Package-visible so that ModeClickListener can read their checked state and the task can set
     * it.
     */
    CheckTextButton outdoorModeButton;
    CheckTextButton homeModeButton;
    CheckTextButton sleepModeButton;

    /**
     * Client the task uses to send guard changes.
     */
    private CasClientManager detectorManager;
    /**
     * Detector passed in by the caller. Its mode flags are updated in place and returned in
     * finish.
     */
    private PeripheralInfo detectorInfo;
    private DetectorType detectorType;
    private DeviceInfoEx deviceInfo;

    /**
     * Set in onCreate from the support bits. They default to false, so a mode stays read-only when
     * the device or its support string is missing.
     */
    private boolean homeSupported;
    private boolean outdoorSupported;
    private boolean sleepSupported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_guard_setting_page);

        titleBar = (TitleBar) findViewById(R.id.layout_detect_title_bar);
        promptView = (TextView) findViewById(R.id.prompt);
        homeModeButton = (CheckTextButton) findViewById(R.id.home_mode_button);
        homeModeState = (TextView) findViewById(R.id.home_mode_state);
        outdoorModeButton = (CheckTextButton) findViewById(R.id.outdoor_mode_button);
        outdoorModeState = (TextView) findViewById(R.id.outdoor_mode_state);
        sleepModeButton = (CheckTextButton) findViewById(R.id.sleep_mode_button);
        sleepModeState = (TextView) findViewById(R.id.sleep_mode_state);

        DeviceManager deviceManager = DeviceManager.getInstance();
        detectorManager = CasClientManager.getInstance();

        detectorInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
        // The type picks which comma-separated field of the support string applies to this
        // detector.
        detectorType = DetectorType.getDetectorType(detectorInfo.type);

        // With an empty serial no device is looked up, and every mode stays read-only.
        if (!TextUtils.isEmpty(detectorInfo.deviceSerial)) {
            deviceInfo = deviceManager.getDeviceBySerial(detectorInfo.deviceSerial);
        }
        titleBar.setTitle(R.string.guard_setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetectorGuardSettingActivity.this.finish();
            }
        });
        if (detectorInfo != null) {
            ModeClickListener listener = new ModeClickListener(this);
            homeModeButton.setOnClickListener(listener);
            // Toggling is disabled on all three buttons. Their checked state is set below from
            // detectorInfo and later from a successful task.
            homeModeButton.setToggleEnable(false);
            outdoorModeButton.setOnClickListener(listener);
            outdoorModeButton.setToggleEnable(false);
            sleepModeButton.setOnClickListener(listener);
            sleepModeButton.setToggleEnable(false);
            if (detectorInfo != null) {
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSupportString("support_modify_detectorguard"))) {
                    // Each comma-separated field holds the mode bits for one detector type, at the
                    // index chosen in the switch below.
                    String[] supports = deviceInfo.getSupportString("support_modify_detectorguard").split(",");
                    int modeInt = 0;
                    int index = -1;
                    switch (detectorType) {	//支持改变布防配置的安防模块
                        case FIRE:
                            index = 0;
                            break;
                        case GAS:
                            index = 8;
                            break;
                        case PIR:
                            index = 3;
                            break;
                        case MAGNETOMETER:
                            index = 2;
                            break;
                        case MOVE_MAGNETOMETER:
                            index = 6;
                            break;
                        case CALLHELP:
                            index = 1;
                            break;
                        case TELECONTROL:
                            index = 5;
                            break;
                        case CURTAIN:
                            index = 4;
                            break;
                        case ALERTOR:
                            index = 7;
                            break;
                        case WATERLOGGING:
                            index = 9;
                            break;
                        default:
                            break;
                    }
                    // A missing, empty or non-numeric field leaves modeInt at 0, so no mode is
                    // changeable. Example: PIR reads index 3, and with "0,0,0,5" that field is 5.
                    if (index != -1 && index < supports.length && !TextUtils.isEmpty(supports[index])
                            && TextUtils.isDigitsOnly(supports[index])) {
                        modeInt = Integer.parseInt(supports[index]);
                    }
                    // Bit 0 is outdoor, bit 1 is sleep and bit 2 is home. So 5 (binary 101) makes
                    // outdoor and home changeable but not sleep.
                    outdoorSupported = ((modeInt >> 0) & 1) == 1; //0位
                    sleepSupported = ((modeInt >> 1) & 1) == 1; //1位
                    homeSupported = ((modeInt >> 2) & 1) == 1; //2位

                }
                homeModeButton.setChecked(detectorInfo.homeDefence);
                // When none of the three modes can be changed, the prompt text is set with the
                // detector's name.
                if (!homeSupported && !outdoorSupported && !sleepSupported) {
                    promptView.setText(getString(R.string.guard_setting_cannot_set, detectorInfo.name));
                }
                // Each mode shows either its button, when changeable, or its state text, when
                // read-only, never both.
                homeModeButton.setVisibility(homeSupported ? View.VISIBLE : View.GONE);
                homeModeState.setText(detectorInfo.homeDefence ? R.string.open_defence : R.string.close_defence);
                homeModeState.setVisibility(homeSupported ? View.GONE : View.VISIBLE);
                outdoorModeButton.setChecked(detectorInfo.outdoorDefence);
                outdoorModeButton.setVisibility(outdoorSupported ? View.VISIBLE : View.GONE);
                outdoorModeState.setText(detectorInfo.outdoorDefence ? R.string.open_defence : R.string.close_defence);
                outdoorModeState.setVisibility(outdoorSupported ? View.GONE : View.VISIBLE);

                sleepModeButton.setChecked(detectorInfo.sleepDefence);
                sleepModeButton.setVisibility(sleepSupported ? View.VISIBLE : View.GONE);
                sleepModeState.setText(!detectorInfo.sleepDefence ? R.string.close_defence : R.string.open_defence);
                sleepModeState.setVisibility(sleepSupported ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Every exit, the back button included, returns RESULT_OK with the detector, so the caller
     * sees any flags changed here.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
        setResult(RESULT_OK, result);
        super.finish();
    }

    /**
     * Runs one guard change. Execute takes [mode, enabled], where mode 0 is home, 1 is outdoor and
     * 2 is sleep, and enabled is 1 to turn on or 0 to turn off.
     */
    final class DefenceSettingTask extends HikAsyncTask {
        private int defenceType;
        private int enabled;
        /**
         * Stays 0 unless the client throws; then it holds the exception's code for onPostExecute.
         */
        private int errorCode = 0;
        private Dialog loadingDialog;

        @Override
        public final Object doInBackground(Object[] objects) {
            return setDefence((Integer[]) objects);
        }

        @Override
        public final void onPostExecute(Object o) {
            Boolean result = (Boolean) o;
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // On success the toast matches the direction, then the flag and button of the chosen
            // mode take the new state. For example, [1, 0] clears outdoorDefence and unchecks the
            // outdoor button.
            if (result) {
                if (enabled == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
                switch (defenceType) {
                    case 0: //0 在家防护
                        detectorInfo.homeDefence = enabled == 1;
                        homeModeButton.setChecked(enabled == 1);
                        break;
                    case 1: //1 外出防护
                        detectorInfo.outdoorDefence = enabled == 1;
                        outdoorModeButton.setChecked(enabled == 1);
                        break;
                    case 2: //2 夜间防护
                        detectorInfo.sleepDefence = enabled == 1;
                        sleepModeButton.setChecked(enabled == 1);
                        break;
                }
            } else if (errorCode == 99991) {
                if (enabled == 1) {
                    showToast(R.string.enable_fause_network);
                } else {
                    showToast(R.string.disable_fause_network);
                }

            } else if (errorCode == 99997) {
                ActivityUtils.redirectToLogin(DetectorGuardSettingActivity.this);
            }else if (errorCode == 106002){
                ActivityUtils.openVerifySignature(DetectorGuardSettingActivity.this, null);
            } else {
                if (enabled == 1) {
                    showToast(R.string.enable_fause_exception);
                } else {
                    showToast(R.string.disable_fause_exception);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            loadingDialog = new LoadingDialog(DetectorGuardSettingActivity.this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        /**
         * Stores the mode and the requested state before the call so that onPostExecute can read
         * them even when the call throws. It returns true only if the client call does not throw.
         */
        private Boolean setDefence(Integer... params) {
            try {
                defenceType = params[0];
                enabled = params[1];
                detectorManager.setDetectorDefence(detectorInfo.deviceSerial, detectorInfo.detectorSerial, params[0], params[1]);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return false;
        }
    }
}
