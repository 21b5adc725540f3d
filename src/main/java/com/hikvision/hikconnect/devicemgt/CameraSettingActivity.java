/*
 * Shows settings for one camera channel: its name and ID, an offline prompt, and an infrared light
 * switch, with the camera picked by the device serial and channel number passed in the intent.
 * onCreate binds the views, loads the camera and device records from manager singletons, and
 * builds one click listener that the views share. onResume fills in the views and attaches that
 * listener. Tapping the infrared button starts InfraredToggleTask, which sends the opposite of the
 * cached state off the UI thread, then either updates the cache and UI or shows a message chosen
 * by error code. Back returns the camera record to the caller as the result.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import unnamed.CameraInfoManager;
import unnamed.CasClientManager;
import unnamed.DeviceManager;

/**
 * 暂不使用界面
 * 
 */
@Deprecated
public class CameraSettingActivity extends RootActivity {
    private TitleBar titleBar;

    private ViewGroup cameraInfoLayout;
    private TextView cameraNameText;
    private TextView cameraSnText;
    private TextView offlinePromptText;
    /**
     * One listener serves both the camera info row and the infrared button, dispatching on view
     * id; it stays null when no camera was found.
     */
    private View.OnClickListener clickListener;
    /**
     * 布防状态布局
     */
    private ViewGroup defenceLayout;
    private TextView defenceStateText;

    /**
     * 红外灯布局
     */
    private ViewGroup infraredLayout;
    private TextView infraredButton;
    private TextView infraredTipText;

    /**
     * Loaded once in onCreate, updated in place by InfraredToggleTask on success, and returned to
     * the caller on back.
     */
    CameraInfoEx cameraInfo;
    /**
     * Looked up with the same serial used to find the camera; the click handlers and the task read
     * its serial.
     */
    DeviceInfoEx deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_page);

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        cameraInfoLayout = (ViewGroup) findViewById(R.id.camera_info_layout);
        cameraNameText = (TextView) findViewById(R.id.camera_name);
        cameraSnText = (TextView) findViewById(R.id.camera_sn);

        defenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
        defenceStateText = (TextView) findViewById(R.id.defence_state);

        infraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
        infraredButton = (TextView) findViewById(R.id.infrared_button);
        infraredTipText = (TextView) findViewById(R.id.infrared_tip);

        offlinePromptText = (TextView) findViewById(R.id.offline_prompt);
        DeviceManager dManager = DeviceManager.getInstance();
        CameraInfoManager cameraManager = CameraInfoManager.getInstance();
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // Falls back to channel -1 when the extra is absent.
        int cameraNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1);
        cameraInfo = cameraManager.getCameraInfoEx(deviceId, cameraNo);
        deviceInfo = dManager.getDeviceBySerial(deviceId);

        // finish() does not end onCreate, so the code below still runs; the null check further
        // down keeps the listener from being built without a camera.
        if (cameraInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }

        titleBar.setTitle(R.string.setting);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraSettingActivity.this.onBackPressed();
            }
        });

        if (cameraInfo != null) {
            clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Only the camera info row, the defence row and the infrared button act; any
                    // other id does nothing.
                    int id = v.getId();
                    Intent intent = null;
                    if (id == R.id.camera_info_layout) {
                        HikStat.logAction(HikAction.DD_modifyName);
                        intent = new Intent(CameraSettingActivity.this,
                                ModifyDeviceNameActivity.class);
                        intent.putExtra("com.videogo.EXTRA_CAMERA_ID", cameraInfo.getCameraId());
                        startActivityForResult(intent, 0);
                        return;
                    } else if (id == R.id.defence_layout) {
                        intent = new Intent(CameraSettingActivity.this,
                                DetectionAlertActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                        startActivity(intent);
                        return;
                    } else if (id == R.id.infrared_button) {
                        // Sends the inverted cached state, e.g. a status of 1 sends 0 and any
                        // other value sends 1.
                        new InfraredToggleTask().execute(cameraInfo.getStatusInfo()
                                .getInfraredLightStatus() == 1 ? 0
                                : 1);
                        return;
                    } else {
                        return;
                    }
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // setResult must come before finish so the caller receives the camera record, including
        // any infrared state changed here.
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        CameraInfoEx cameraEx = cameraInfo;
        // Runs on every resume, so the name shown is read again from cameraInfo each time this
        // screen returns to the front.
        if (null != cameraEx) {
            cameraNameText.setText(cameraEx.getCameraName());
            cameraSnText.setText(cameraInfo.getCameraId());
            cameraInfoLayout.setOnClickListener(clickListener);
        }

        // 离线提示
        offlinePromptText.setVisibility((null != cameraInfo && cameraInfo.isOnline()) ? View.GONE
                : View.VISIBLE);
        // The defence row is always hidden, so its click branch cannot be reached from the UI.
        defenceLayout.setVisibility(View.GONE);

        // 如果该设备是IR品类设备，则加载IR灯开关
        if (deviceInfo.getSupportValue("support_close_infrared_light") == 1 && cameraInfo.isOnline()
                && cameraInfo.getStatusInfo() != null) {
            infraredLayout.setVisibility(View.VISIBLE);
            infraredButton.setOnClickListener(clickListener);
            // Background and tip both come from the same status, so 1 shows the on drawable with
            // the first tip and any other value shows the off drawable with the second.
            infraredButton
                    .setBackgroundResource(cameraInfo.getStatusInfo().getInfraredLightStatus() == 1
                            ? R.drawable.autologin_on
                            : R.drawable.autologin_off);
            infraredTipText.setText(cameraInfo.getStatusInfo().getInfraredLightStatus() == 1
                    ? R.string.infrared_light_tip1
                    : R.string.infrared_light_tip2);
        } else {
            infraredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the infrared change on a background thread between a loading indicator shown in
     * onPreExecute and dismissed in onPostExecute.
     */
    final class InfraredToggleTask extends HikAsyncTask<Integer, Integer, Boolean> {
        /**
         * Keeps the requested state so onPostExecute can update the cache and pick the on or off
         * wording of each message.
         */
        private Integer EnableInfraredlight1;
        /**
         * Stays 0 unless the SDK call throws, so the code branches below are reached only after a
         * caught VideoGoNetSDKException.
         */
        private int errorCode;

        InfraredToggleTask() {
        }

        @Override
        public final Boolean doInBackground(Integer... params) {
            try {
                this.EnableInfraredlight1 = params[0];
                CasClientManager.getInstance().setInfraredLight(deviceInfo.getDeviceSerial(),
                        this.EnableInfraredlight1.intValue(),
                        10, cameraInfo.getChannelNo());
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                // Only VideoGoNetSDKException is caught; the code is kept for onPostExecute and
                // the task reports false.
                errorCode = e.getErrorCode();
            }
            return Boolean.FALSE;
        }

        @Override
        public final void onPostExecute(Boolean isSuccuess) {
            super.onPostExecute(isSuccuess);
            dismissLoading();
            if (isSuccuess) {
                // The cache changes only after the device call succeeds, so the button always
                // reflects a confirmed state rather than the request.
                cameraInfo.getStatusInfo().setInfraredLightStatus(EnableInfraredlight1);
                infraredButton
                        .setBackgroundResource(cameraInfo.getStatusInfo().getInfraredLightStatus() == 1
                                ? R.drawable.autologin_on
                                : R.drawable.autologin_off);
                infraredTipText.setText(cameraInfo.getStatusInfo().getInfraredLightStatus() == 1
                        ? R.string.infrared_light_tip1
                        : R.string.infrared_light_tip2);

                if (EnableInfraredlight1.intValue() == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
            } else if (errorCode == 99991) {
                if (EnableInfraredlight1.intValue() == 1) {
                    showToast(R.string.enable_fause_network);
                } else {
                    showToast(R.string.disable_fause_network);
                }
            } else if (errorCode == 99997) {
                ActivityUtils.redirectToLogin(CameraSettingActivity.this);
            } else {
                // This code opens the signature screen and returns before any failure toast is
                // shown.
                if (errorCode == 106002) {
                    ActivityUtils.openVerifySignature(
                            CameraSettingActivity.this, null);
                    return;
                }
                if (EnableInfraredlight1.intValue() == 1) {
                    showToast(R.string.enable_fause_exception);
                } else {
                    showToast(R.string.disable_fause_exception);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Paired with dismissLoading() in onPostExecute, which runs on both success and
            // failure.
            showLoadingIndefinite();
        }
    }
}
