/*
 * Lets the user pick an alarm sound mode and sends it to the device through the CAS client. Modes
 * are 0 short, 1 long and 2 silent, each the index of its checkbox. onCreate loads the device from
 * the "serialno" extra, seeds soundMode from it and creates ToneHandler. Clicks only change
 * soundMode and re-check the boxes. The confirm button closes the screen if nothing changed, or
 * calls saveWarningTone. That runs the SDK calls on a worker thread and posts message 1001 (error
 * code in arg1) or 1002 to ToneHandler, which dismisses the dialog, reacts and reports.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.hc.CASClient.ST_DEV_ALARM_SOUND_INFO;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CasClientManager;
import unnamed.DeviceManager;
import unnamed.StorageHelper;
import unnamed.LoadingDialog;

public class DeviceDefenceWarningToneActivity extends RootActivity implements View.OnClickListener {
    private TitleBar titleBar;
    DeviceInfoEx deviceInfo;
    /**
     * Used both as the checkbox index and as the iSoundType sent to the device, so those two
     * orderings must stay the same.
     */
    int soundMode = 1;
    StorageHelper storageHelper = null;
    private CheckBox[] checkBoxes = null;
    LoadingDialog loadingDialog = null;
    /**
     * Left null when no device was found; the worker thread checks it before posting, so a result
     * with no handler is dropped.
     */
    Handler handler = null;

    protected final void saveWarningTone() {
        // Offline returns before the dialog is shown, so nothing needs dismissing.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.offline_warn_text);
            return;
        }
        // Shown here and dismissed only by ToneHandler, for either message.
        this.loadingDialog.show();
        new Thread() {
            @Override
            public final void run() {
                int resultCode;
                try {
                    CasClientManager manager = CasClientManager.getInstance();
                    DeviceInfoEx device = DeviceDefenceWarningToneActivity.this.deviceInfo;
                    int soundType = DeviceDefenceWarningToneActivity.this.soundMode;
                    if (device == null) {
                        // A missing device throws 400002, which reaches the user through message
                        // 1001 like any SDK error.
                        throw new InnerException("input param error", 400002);
                    }
                    ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                    serverInfo.szServerIP = device.getCasIp();
                    serverInfo.nServerPort = device.getCasPort();
                    ST_DEV_ALARM_SOUND_INFO soundInfo = new ST_DEV_ALARM_SOUND_INFO();
                    // The device is always sent enable = 1 with an empty resource string; only the
                    // sound type varies.
                    soundInfo.iEnable = 1;
                    soundInfo.iSoundType = soundType;
                    soundInfo.szRes = "";
                    // Retry with a fresh operation code when the cached one is rejected
                    for (int retry = 0; retry <= 3; retry++) {
                        // The loop allows up to four attempts, retry 0 to 3.
                        int errorCode;
                        // A cached operation code is reused; a new one is fetched only when it is
                        // null or empty.
                        if (device.operationCode != null && !device.operationCode.isEmpty()) {
                            errorCode = 0;
                        } else {
                            String[] serials = {device.getDeviceSerial()};
                            List<ST_DEV_INFO> devInfos = new ArrayList<>();
                            // A failed fetch turns the client's last error into a code by adding
                            // 380000.
                            if (!manager.casClient.getDevOperationCodeEx(serverInfo, manager.localInfo.getSessionId(), manager.hardwareCode, serials, 1, devInfos)) {
                                errorCode = manager.casClient.getLastError() + 380000;
                            } else {
                                errorCode = 0;
                            }
                            // An empty result list also counts as failure, even if the call itself
                            // returned true.
                            if (devInfos.size() == 0) {
                                errorCode = manager.casClient.getLastError() + 380000;
                            }
                            // Caches the operation code, key and encryption type on the device
                            // object so later calls can skip the fetch.
                            if (errorCode == 0) {
                                device.operationCode = devInfos.get(0).szOperationCode;
                                device.encryptKey = devInfos.get(0).szKey;
                                device.encryptType = devInfos.get(0).enEncryptType;
                            }
                        }
                        if (errorCode == 0) {
                            ST_DEV_INFO devInfo = new ST_DEV_INFO();
                            devInfo.szDevSerial = device.getDeviceSerial();
                            devInfo.szOperationCode = device.operationCode;
                            devInfo.szKey = device.encryptKey;
                            devInfo.enEncryptType = device.encryptType;
                            // Success leaves the loop and falls through to the success code below.
                            if (manager.casClient.setAlarmSound(manager.localInfo.getSessionId(), serverInfo, devInfo, soundInfo, true)) {
                                break;
                            }
                            int setError = manager.casClient.getLastError() + 380000;
                            // Only 380042 and 380003 lead to a retry; any other code is thrown at
                            // once.
                            if (setError != 380042 && setError != 380003) {
                                throw new CASClientSDKException("devDefense fail", setError);
                            }
                            // Clearing the cached code and key forces the next pass to fetch fresh
                            // ones.
                            device.operationCode = null;
                            device.encryptKey = null;
                            // Example: if passes 0 to 2 each fail with 380042, pass 3 clears the
                            // cache again and throws with 380042.
                            if (retry >= 3) {
                                throw new CASClientSDKException("getDevOperationCode null", setError);
                            }
                        } else if (retry >= 3) {
                            throw new CASClientSDKException("getDevOperationCode null", errorCode);
                        }
                    }
                    // 100000 is the success marker checked below, kept apart from the thrown error
                    // codes.
                    resultCode = 100000;
                } catch (CASClientSDKException e) {
                    resultCode = e.getErrorCode();
                } catch (InnerException e2) {
                    resultCode = e2.getErrorCode();
                }
                if (resultCode != 100000) {
                    if (DeviceDefenceWarningToneActivity.this.handler != null) {
                        Message failMessage = DeviceDefenceWarningToneActivity.this.handler.obtainMessage();
                        failMessage.what = 1001;
                        failMessage.arg1 = resultCode;
                        failMessage.arg2 = 0;
                        DeviceDefenceWarningToneActivity.this.handler.sendMessage(failMessage);
                        return;
                    }
                    return;
                }
                // The new mode is stored before success is posted, so the confirm-button
                // comparison sees the saved value.
                DeviceDefenceWarningToneActivity.this.deviceInfo.setAlarmSoundMode(DeviceDefenceWarningToneActivity.this.soundMode);
                if (DeviceDefenceWarningToneActivity.this.handler != null) {
                    Message successMessage = DeviceDefenceWarningToneActivity.this.handler.obtainMessage();
                    successMessage.what = 1002;
                    successMessage.arg1 = 0;
                    successMessage.arg2 = 0;
                    DeviceDefenceWarningToneActivity.this.handler.sendMessage(successMessage);
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only set when a device was found, hence the null check.
        if (this.storageHelper != null) {
            this.storageHelper.release();
        }
    }

    /**
     * Checks only the box whose index equals soundMode; a value outside 0 to 2 would leave all
     * boxes unchecked.
     */
    private void refreshCheckBoxes() {
        int i = 0;
        while (true) {
            if (i >= this.checkBoxes.length) {
                return;
            }
            if (i == this.soundMode) {
                this.checkBoxes[i].setChecked(true);
            } else {
                this.checkBoxes[i].setChecked(false);
            }
            i++;
        }
    }

    @Override
    public void onClick(View view) {
        // Each row and its checkbox share one case: it logs a stat event and sets soundMode. An
        // unknown id leaves soundMode unchanged.
        switch (view.getId()) {
            case R.id.long_warningtone_lr:
            case R.id.long_warningtone_onoff:
                LogUtil.debugLog("DeviceDefenceWarningToneActivity", "long_warningtone_onoff");
                HikStat.onEvent(HikAction.DD_soundMode);
                this.soundMode = 1;
                break;
            case R.id.short_warningtone_lr:
            case R.id.short_warningtone_onoff:
                LogUtil.debugLog("DeviceDefenceWarningToneActivity", "short_warningtone_lr");
                HikStat.onEvent(HikAction.DD_remindMode);
                this.soundMode = 0;
                break;
            case R.id.silent_warningtone_lr:
            case R.id.silent_warningtone_onoff:
                LogUtil.debugLog("DeviceDefenceWarningToneActivity", "silent_warningtone_onoff");
                HikStat.onEvent(HikAction.DD_muteMode);
                this.soundMode = 2;
                break;
        }
        // A direct checkbox tap toggles that box by itself, so re-syncing from soundMode keeps
        // exactly one checked.
        refreshCheckBoxes();
    }

    // Reports the outcome of the sound mode change in the background
    private void reportResult(final DeviceInfoEx deviceInfoEx, final int resultCode) {
        new Thread() {
            @Override
            public final void run() {
                // Operation type 17 is used for every report from this screen, with 0 on success.
                CasClientManager.getInstance().reportOperation(deviceInfoEx, 17, resultCode);
            }
        }.start();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_warningtone_setting);
        this.titleBar = (TitleBar) findViewById(2131298938);
        this.checkBoxes = new CheckBox[3];
        this.checkBoxes[0] = (CheckBox) findViewById(R.id.short_warningtone_onoff);
        this.checkBoxes[1] = (CheckBox) findViewById(R.id.long_warningtone_onoff);
        this.checkBoxes[2] = (CheckBox) findViewById(R.id.silent_warningtone_onoff);
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setCancelable(false);
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent leaves deviceInfo null and leads to the finish below.
            this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(intent.getStringExtra("serialno"));
        }
        if (this.deviceInfo == null) {
            LogUtil.errorLog("DeviceDefenceWarningToneActivity", "mDeviceInfoEx null");
            // There is no return, so title and checkbox setup still run on the closing screen,
            // without a handler or storage helper.
            finish();
        } else {
            // Starting from the device's mode makes the confirm check below a no-op until the user
            // picks something else.
            this.soundMode = this.deviceInfo.getAlarmSoundMode();
            this.handler = new ToneHandler();
            this.storageHelper = StorageHelper.getInstance(getApplication());
        }
        this.titleBar.setTitle(R.string.choose_sound_model);
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeviceDefenceWarningToneActivity.this.finish();
            }
        });
        this.titleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An unchanged choice closes the screen without any network call.
                if (DeviceDefenceWarningToneActivity.this.soundMode == DeviceDefenceWarningToneActivity.this.deviceInfo.getAlarmSoundMode()) {
                    DeviceDefenceWarningToneActivity.this.finish();
                } else {
                    DeviceDefenceWarningToneActivity.this.saveWarningTone();
                }
            }
        });
        refreshCheckBoxes();
        for (int i = 0; i < this.checkBoxes.length; i++) {
            this.checkBoxes[i].setOnClickListener(this);
        }
        ((LinearLayout) findViewById(R.id.short_warningtone_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.long_warningtone_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.silent_warningtone_lr)).setOnClickListener(this);
    }


    /**
     * Created with the default constructor in onCreate, so it runs on the main thread and may
     * touch views and dialogs.
     */
    final class ToneHandler extends Handler {
        ToneHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    int errorCode = message.arg1;
                    // Dismissed first so every outcome below appears without the blocking dialog.
                    DeviceDefenceWarningToneActivity.this.loadingDialog.dismiss();
                    switch (errorCode) {
                        case 99997:
                            ActivityUtils.redirectToLogin((Activity) DeviceDefenceWarningToneActivity.this);
                            break;
                        // Both codes lead to the same signature verification screen.
                        case 106002:
                        case 380128:
                            ActivityUtils.openVerifySignature((Context) DeviceDefenceWarningToneActivity.this, null);
                            break;
                        case 380121:
                            // Marks the device status 0 before showing the not-online message.
                            DeviceDefenceWarningToneActivity.this.deviceInfo.setStatus(0);
                            DeviceDefenceWarningToneActivity.this.showToast(R.string.cameradetail_close_fail_not_online);
                            break;
                        default:
                            // Shows the failure text together with the raw error code.
                            DeviceDefenceWarningToneActivity.this.showToastWithCount(R.string.detail_modify_fail, errorCode);
                            break;
                    }
                    // Every failure is reported with its code, and the screen stays open so the
                    // user can try again.
                    DeviceDefenceWarningToneActivity.this.reportResult(DeviceDefenceWarningToneActivity.this.deviceInfo, errorCode);
                    return;
                case 1002:
                    DeviceDefenceWarningToneActivity.this.loadingDialog.dismiss();
                    DeviceDefenceWarningToneActivity.this.showToast(R.string.detail_modify_success);
                    DeviceDefenceWarningToneActivity.this.reportResult(DeviceDefenceWarningToneActivity.this.deviceInfo, 0);
                    // Only success closes the screen, after its message and report.
                    DeviceDefenceWarningToneActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    }
}
