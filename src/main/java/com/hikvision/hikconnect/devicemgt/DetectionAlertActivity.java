/*
 * Shows and edits the defence (alarm) settings of the one device named by the serial in the launch
 * intent. onCreate binds the views and passes their taps to AlertClickListener. onResume rebuilds
 * the schedule copy and redraws each section from deviceInfo's support values. Two inner tasks do
 * the network work: SetDefencePlanTask sends the schedule JSON and SetAlarmSwitchTask sets the
 * global defence state, and each writes the result into deviceInfo before redrawing. The
 * non-private fields are shared with AlertClickListener, which reads alarmOn, defencePlan and the
 * prompt setting to choose its action.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmAdapter;
import unnamed.AlarmTextProvider;
import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;

/**
 * Also acts as the AlarmAdapter callback, so per-camera rows can toggle their own defence flag
 * through switchDefenceAlarm.
 */
public class DetectionAlertActivity extends RootActivity implements AlarmAdapter.Callback {

    private TitleBar titleBar;
    private ImageButton alertSwitchButton;
    private ViewGroup  alertTimeParentLayout, alertTimeLayout,alertModeLayout;
    private TextView   alarmNotificationTv, alertModeState, alertModeTip, alarmPlanTip;
    private ImageButton         alertTimeSwitchButton;
    private LinearLayout motionDrawLayout, senseSensitivityLayout;

    ListView alarmNotificationLv;
    private AlarmAdapter   alarmAdapter;

    private View.OnClickListener     clickListener;
    DeviceInfoEx                     deviceInfo;
    /**
     * Working copy of the device's schedule; it is null until onResume runs for a device that
     * supports plans.
     */
    DefencePlanInfo                                     defencePlan;
    LocalInfo                                           defenceSdk;
    AlarmTextProvider                                   alarmTimeTexts;
    /**
     * Mirrors deviceInfo's defence value, where 1 means on. refreshAlertButtons sets it, and
     * AlertClickListener reads it to pick the target state.
     */
    boolean                                             alarmOn;
    /**
     * Flipped by the notification header tap, which shows or hides alarmNotificationLv to match.
     */
    boolean                                             notificationExpanded = false;
    /**
     * Replaced in onCreate by the device's camera list. The adapter and switchDefenceAlarm both
     * index into this same list.
     */
    private List<com.videogo.camera.CameraInfoEx>       cameraList           = new ArrayList<com.videogo.camera.CameraInfoEx>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_alert_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        alertSwitchButton = (ImageButton) findViewById(R.id.detection_alert_button);
        alarmNotificationTv = (TextView) findViewById(R.id.alarm_notification_tv);
        alarmNotificationLv = (ListView)findViewById(R.id.alarm_notification_lv);
        alertTimeParentLayout = (ViewGroup) findViewById(R.id.alert_time_parent_layout);
        alertTimeLayout = (ViewGroup) findViewById(R.id.alert_time_layout);
        alertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        alertModeState = (TextView) findViewById(R.id.alert_mode_state);
        alertModeTip = (TextView) findViewById(R.id.alert_mode_tip);
        alarmPlanTip = (TextView) findViewById(R.id.alarm_plan_tip);
        alertTimeSwitchButton = (ImageButton) findViewById(R.id.alert_time_swith_button);
        senseSensitivityLayout = (LinearLayout) findViewById(R.id.sense_sensitivity_layout);
        motionDrawLayout = (LinearLayout) findViewById(R.id.motion_draw_layout);
        DeviceManager deviceManager = DeviceManager.getInstance();
        defenceSdk = LocalInfo.getInstance();
        // A missing or unknown serial leaves deviceInfo null. The activity then finishes, and
        // onResume returns at once.
        deviceInfo = deviceManager.getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        alarmTimeTexts = new AlarmTextProvider(this);
        if (deviceInfo == null) {
            finish();
        } else{
            cameraList = deviceInfo.getCameraInfoList();
            alarmAdapter = new AlarmAdapter(this, cameraList ,this);
            alarmNotificationLv.setAdapter(alarmAdapter);
        }
        titleBar.setTitle(R.string.detail_defend_c1_c2_f1);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (deviceInfo != null) {
            // The listener is created only for a known device, so without one the views below
            // receive a null listener.
            this.clickListener = new AlertClickListener(this);
        }
        this.alertTimeSwitchButton.setOnClickListener(this.clickListener);
        this.alertSwitchButton.setOnClickListener(this.clickListener);
        this.alertTimeLayout.setOnClickListener(this.clickListener);
        senseSensitivityLayout.setOnClickListener(this.clickListener);
        motionDrawLayout.setOnClickListener(this.clickListener);
        alarmNotificationTv.setOnClickListener(this.clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == deviceInfo) {
            finish();
            return;
        } else {
            // A nonzero support_defenceplan enables the schedule section. Example: a device with
            // no stored plan gets a disabled plan on channel 0 with its own serial, so the
            // schedule switch first shows off.
            if (deviceInfo.getSupportValue("support_defenceplan") != 0) {
                if (deviceInfo.defencePlanInfo == null) {
                    DefencePlanInfo defencePlanInfo = new DefencePlanInfo();
                    defencePlanInfo.setChannelNo(0);
                    defencePlanInfo.setSubSerial(deviceInfo.getDeviceSerial());
                    defencePlanInfo.setEnable(0);
                    deviceInfo.defencePlanInfo = defencePlanInfo;
                }
                // From here on defencePlan and deviceInfo.defencePlanInfo are separate copies. Edits
                // made through defencePlan, such as the toggle in AlertClickListener, reach the
                // device object only after the server accepts them.
                defencePlan = deviceInfo.defencePlanInfo.newCopy();
                deviceInfo.defencePlanInfo = defencePlan != null ? defencePlan.newCopy() : null;
            } else {
                // defencePlan is not set here, so refreshAlertButtons leaves the schedule switch
                // untouched and AlertClickListener ignores taps on it.
                alertTimeParentLayout.setVisibility(View.GONE);
            }
        }
        // refreshAlertMode calls refreshAlertButtons first, so both switches and the tone row are
        // redrawn from the values just set.
        refreshAlertMode();
        refreshSenseSensitivity();
        // The motion area row appears only when support_motion_detect_area is exactly 1.
        if (deviceInfo.getSupportValue("support_motion_detect_area") == 1) {
            motionDrawLayout.setVisibility(View.VISIBLE);
        } else {
            motionDrawLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void switchDefenceAlarm(View view) {
        // The row view's tag holds its list position. Only the in-memory camera entry changes,
        // from 1 to 0 or from any other value to 1, and then the list is redrawn; no request is
        // sent here.
        int position = (Integer) view.getTag();
        int defence = cameraList.get(position).getDefence();
        cameraList.get(position).setDefence(defence == 1?0:1);
        alarmAdapter.notifyDataSetChanged();
    }

    void showDefenceNotSupported() {
        showToast(R.string.device_detail_defence_not_support);
    }

    private void refreshSenseSensitivity() {
        // The sensitivity row needs support_sensibility_adjust equal to 1, plus either an
        // adjustable device or a nonzero support_protection_mode. Every other case hides it.
        if (deviceInfo != null && deviceInfo.getSupportValue("support_sensibility_adjust") == 1 ) {
            if (deviceInfo.isSensitivityAdjustable() || deviceInfo.getSupportValue("support_protection_mode") != 0) {
                senseSensitivityLayout.setVisibility(View.VISIBLE);
            }
            else{
                senseSensitivityLayout.setVisibility(View.GONE);
            }
        }
        else{
            senseSensitivityLayout.setVisibility(View.GONE);
        }
    }

    private void refreshAlertMode() {
        if (deviceInfo == null) {
            return;
        }
        refreshAlertButtons();
        // The tone row appears only when support_alarm_voice is 1 and the model is a camera. Sound
        // mode 0 shows the short tone, 1 the long tone, and any other value silent.
        if (deviceInfo.getSupportValue("support_alarm_voice") == 1 && deviceInfo.getDeviceModel().isCamera()) {
            if (deviceInfo.getAlarmSoundMode() == 0) {
                alertModeState.setText(R.string.short_warningtone);
            } else if (deviceInfo.getAlarmSoundMode() == 1) {
                alertModeState.setText(R.string.long_warningtone);
            } else {
                alertModeState.setText(R.string.silent_warningtone);
            }
            // The tap listener is attached only while the row is visible and is removed when it is
            // hidden.
            alertModeLayout.setOnClickListener(clickListener);
            alertModeLayout.setVisibility(View.VISIBLE);
            alertModeTip.setVisibility(View.VISIBLE);
        } else {
            alertModeLayout.setVisibility(View.GONE);
            alertModeTip.setVisibility(View.GONE);
            alertModeLayout.setOnClickListener(null);
        }
    }

    private void refreshAlertButtons() {
        // Any defence value other than 1 counts as off.
        alarmOn = deviceInfo.getDefence() == 1;
        // The schedule switch is drawn only when a plan copy exists.
        if (defencePlan != null) {
            alarmPlanTip.setText(R.string.alarm_time_open_alert);
            if (defencePlan.getEnable() == 1) {
                alertTimeSwitchButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                alertTimeSwitchButton.setBackgroundResource(R.drawable.autologin_off);
            }
        }
        if (alarmOn) {
            alertSwitchButton.setBackgroundResource(R.drawable.autologin_on);
        } else {
            alertSwitchButton.setBackgroundResource(R.drawable.autologin_off);
        }
    }

    /**
     * Sends the schedule JSON string passed in params[0] and returns a Boolean. errorCode is set
     * only when the client throws VideoGoNetSDKException, and otherwise it stays 0.
     */
    final class SetDefencePlanTask extends HikAsyncTask {

        private int errorCode;

        @Override
        public final java.lang.Object doInBackground(java.lang.Object[] params) {
            String[] jsonParams = (String[]) params;
            try {
                CloudFileClient.getInstance().setDefencePlan(jsonParams[0]);
                return Boolean.valueOf(true);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
            }
            return Boolean.valueOf(false);
        }

        @Override
        public final void onPostExecute(java.lang.Object result) {
            super.onPostExecute((Boolean) result);
            dismissLoading();
            if (((Boolean) result).booleanValue()) {
                // Success commits the edited plan by giving the device a fresh copy, so any later
                // edit to defencePlan needs another request.
                DetectionAlertActivity.this.deviceInfo.defencePlanInfo = defencePlan.newCopy();
                refreshAlertMode();
                showToast(defencePlan.getEnable() == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
            } else {
                // On failure defencePlan is rebuilt from the plan stored on the device, and the
                // device keeps a separate copy of it. If the copy comes back null, a new plan for this
                // serial is used instead.
                defencePlan = deviceInfo.defencePlanInfo.newCopy();
                deviceInfo.defencePlanInfo = defencePlan != null ? defencePlan.newCopy() : null;
                if (defencePlan == null) {
                    defencePlan = new DefencePlanInfo(deviceInfo.getDeviceSerial(), 1);
                }
                // Fallback text that stays in place for the login and signature codes, so those
                // cases still show this toast after redirecting.
                String pstrErr = getString(R.string.detail_open_alarm_fail);
                // Codes without their own case get the generic submit-error text.
                switch (this.errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(DetectionAlertActivity.this);
                        break;
                    case 99999:
                        pstrErr = getResources().getString(R.string.alarm_time_submit_fail_by_server);
                        break;
                    case 101014:
                        pstrErr = getResources().getString(R.string.alarm_time_submit_fail_by_password);
                        break;
                    case 102003:
                        pstrErr = getResources().getString(R.string.camera_not_online);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DetectionAlertActivity.this, null);
                        break;
                    case 99991:
                        pstrErr = getResources().getString(R.string.alarm_time_submit_fail_by_network);
                        break;
                    case 99995:
                        pstrErr = getResources().getString(R.string.alarm_time_submit_fail_by_connect);
                        break;
                    default:
                        pstrErr = getResources().getString(R.string.alarm_time_submit_fail_by_error);
                        break;
                }
                showToastMessage(pstrErr);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The indicator is cleared by dismissLoading in onPostExecute, whichever result comes
            // back.
            showLoadingIndefinite();
        }
    }

    /**
     * Sets the device's global defence state to the Integer in params[0], 1 for on and 0 for off.
     * onPreExecute shows a non-cancelable loading dialog that onPostExecute dismisses.
     * onPostExecute also reports the outcome on a new thread.
     */
    final class SetAlarmSwitchTask extends HikAsyncTask {
        private int     alarmState;
        private Dialog  progressDialog;
        private int     errorCode = 0;

        SetAlarmSwitchTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] states = (Integer[]) params;
            this.alarmState = states[0];
            // Without a network the request is skipped and code 99991 is stored, which
            // onPostExecute maps to the network failure message.
            if (!ConnectionDetector.isNetworkAvailable(DetectionAlertActivity.this)) {
                this.errorCode = 99991;
                return Boolean.valueOf(false);
            }
            try {
                int channelFlag;
                CasClientManager casClientManager = CasClientManager.getInstance();
                String deviceSerial = DetectionAlertActivity.this.deviceInfo.getDeviceSerial();
                // Example: a device with 0 or 1 channels is sent flag 1, and one with 4 channels
                // is sent flag 0.
                if (DetectionAlertActivity.this.deviceInfo.getChannelCount() <= 1) {
                    channelFlag = 1;
                } else {
                    channelFlag = 0;
                }
                String scope = "Global";
                int state = this.alarmState;
                casClientManager.setDefence(deviceSerial, channelFlag, scope, state);
                return Boolean.valueOf(true);
            } catch (CASClientSDKException e) {
                this.errorCode = e.getErrorCode();
            } catch (InnerException e) {
                this.errorCode = e.getErrorCode();
            }
            return Boolean.valueOf(false);
        }


        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Boolean) result);
            progressDialog.dismiss();
            if (((Boolean) result).booleanValue()) {
                // The new state is written to deviceInfo only after the call succeeds, and the
                // three refreshes then redraw from it.
                deviceInfo.setDefence(this.alarmState);
                showToast(alarmState == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
                refreshAlertButtons();
                refreshAlertMode();
                refreshSenseSensitivity();
            } else {
                boolean isPIR = false;
                String pstrErr = null;
                // Every failure message ends with this operation text. For example, a failed
                // turn-on with code 101014 shows the password error followed by the open-failure
                // text.
                String pstrOper = this.alarmState == 1 ? getString(R.string.detail_open_alarm_fail) : getString(R.string.detail_close_alarm_fail);
                switch (this.errorCode) {
                    // These codes fall through to the 99991 case and share the network failure
                    // message.
                    case 380203:
                    case 380204:
                    case 380209:
                    case 380212:
                    case 380213:

                    case 99991:
                        pstrErr = getResources().getString(R.string.defence_network_fail) + ", " + pstrOper;
                        break;
                    case 380121:
                        // 380121 marks the device offline and falls through to the next group with
                        // isPIR set, so its message is always the not-online text.
                        isPIR = true;
                        deviceInfo.setStatus(0);


                    case 99995:
                    case 380123:
                    case 380125:

                        // For 99995, 380123 and 380125 the text depends on deviceInfo.isOnline():
                        // online gives the connect-failure message, and offline gives the
                        // not-online message.
                        pstrErr = isPIR ? getResources().getString(R.string.camera_not_online) + ", " + pstrOper : deviceInfo.isOnline() ? getResources().getString(R.string.connect_fail) + ", " + pstrOper : getResources().getString(R.string.camera_not_online) + ", " + pstrOper;
                        break;
                    case 380128:
                    case 106002:
                        // These two codes and 99997 return early, so no toast appears and the
                        // result is not reported below.
                        ActivityUtils.openVerifySignature(DetectionAlertActivity.this, null);
                        return;
                    case 102020:
                        pstrErr = getResources().getString(R.string.version_unsupport) + ", " + pstrOper;
                        break;
                    case 101014:
                        pstrErr = getResources().getString(R.string.password_error) + ", " + pstrOper;
                        break;
                    case 99997:
                        ActivityUtils.redirectToLogin(DetectionAlertActivity.this);
                        return;
                    default:
                        // Unknown codes show the numeric code itself in parentheses before the
                        // operation text.
                        pstrErr = getResources().getString(R.string.unknow_error) + "(" + errorCode + ")" + ", " + pstrOper;
                        break;
                }
                showToastMessage(pstrErr);
            }
            // Reports the result in the background
            final DeviceInfoEx deviceInfo = DetectionAlertActivity.this.deviceInfo;
            // The report uses 1 for a turn-on request and 2 for a turn-off request. errorCode is
            // still 0 after a success.
            final int state = alarmState == 1 ? 1 : 2;
            final int errorCode = this.errorCode;
            // The report runs on a new thread, so onPostExecute does not wait for it.
            new Thread() {
                @Override
                public final void run() {
                    CasClientManager.getInstance().reportDefenceResult(deviceInfo, state, errorCode);
                }
            }.start();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(DetectionAlertActivity.this);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }
}
