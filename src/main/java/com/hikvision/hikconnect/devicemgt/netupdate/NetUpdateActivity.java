/*
 * Shows a device's current firmware version next to an available upgrade package and guides the
 * user through starting and following the upgrade. onCreate looks the device up in one of two
 * managers by the intent's device type. It then reads the software version through HCNetSDK on a
 * worker thread and picks the first screen state from updateInfo.upgradeStatus. Tapping the update
 * button checks the network, the version, the device connection and free space, then subscribes to
 * EventBus after a one-time confirmation. From then on DeviceUpdateEvent posts for this device's
 * serial drive handleStatus. While the status is 11 or 21, statusHandler re-reads
 * updateInfo.upgradeStatus every 3 seconds until a final or failure state stops it.
 */
package com.hikvision.hikconnect.devicemgt.netupdate;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICECFG_V40;
import com.videogo.androidpn.NetworkUtil;
import com.videogo.app.BaseActivity;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import unnamed.DeviceUpdateEvent;
import rx.functions.Func0;
import unnamed.LocalDeviceManagerImpl;
import rx.Observable;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import unnamed.UpgradeTask;

/**
 * 网络升级
 *
 */
public class NetUpdateActivity extends BaseActivity {

    /**
     * 当前版本Tv
     */
    @BindView(R.id.current_version_tv)
    TextView mCurrentVersionTv;

    /**
     * 更新信息Tv
     */
    @BindView(R.id.update_desc_tv)
    TextView mUpdateDescTv;

    /**
     * 更新按钮
     */
    @BindView(R.id.update_tv)
    Button mUpdateBtn;

    /**
     * 设备名称TV
     */
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;

    /**
     * 更新失败描述
     */
    @BindView(R.id.update_fail_desc_tv)
    TextView mUpdateFailDescTv;

    /**
     * 新版本Tv
     */
    @BindView(R.id.new_version_tv)
    TextView mNewVersionTv;

    /**
     * 更新状态Tv
     */
    @BindView(R.id.update_status_tv)
    TextView mUpdateStatusTv;

    /**
     * 更新过程Pb
     */
    @BindView(R.id.upudate_pb)
    ProgressBar mUdpatePb;
    /**
     * 重启Tv
     */
    @BindView(R.id.rebot_tv)
    TextView mRebotingTv;

    /**
     * Visible for the prepare and failure states; hidden while downloading, upgrading or in the
     * reboot view.
     */
    @BindView(R.id.update_prepare_layout)
    LinearLayout mUpdatePrepareLayout;

    /**
     * Holds the status text and progress bar; visible only for status 11 in handleStatus and
     * whenever showUpdatingState runs.
     */
    @BindView(R.id.updateing_layout)
    LinearLayout mUpdateingLayout;

    /**
     * Hidden during status 11 and shown by showUpdatingState.
     */
    @BindView(R.id.upgrade_warning_tv)
    TextView mUpdateWarningTv;

    /**
     * 标题栏
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * 要升级的设备信息
     */
    UpgradeTask updateInfo;
    /**
     * Stays null until the version read returns a non-empty string; onViewClicked compares it with
     * the package version.
     */
    String currentVersion;
    IDeviceInfo deviceInfo;
    /**
     * Once true, later update taps skip the confirmation dialog; Cancel in that dialog resets it
     * so the next tap asks again.
     */
    private boolean updateConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so a long download or upgrade can be
        // watched without the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.net_update_activity);
        ButterKnife.bind(this);
        // Type 1 looks the id up as a serial; any other value, including the default 0 when the
        // extra is missing, parses the id as an integer, and Integer.valueOf throws
        // NumberFormatException on a non-numeric id.
        int deviceType = getIntent().getIntExtra("com.videogo.EXTRA_DEVICE_TYPE",0);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        if(deviceType == 1){
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        }else{
            deviceInfo = LocalDeviceManagerImpl.getInstance().getDevice(Integer.valueOf(deviceId));
        }

        mTitleBar.setTitle(R.string.detail_version);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUpdateActivity.this.finish();
            }
        });

        String newVersionDesc = updateInfo.packageInfo.getDesc();
        String newVersionName = updateInfo.packageInfo.getVersion();
        mNewVersionTv.setText(newVersionName);
        mUpdateDescTv.setText(newVersionDesc);
        mDeviceNameTv.setText(deviceInfo.getDeviceName());

        // Both onNext and onError below dismiss this dialog, so it closes whichever way the
        // version query ends.
        showWaitingDialog();
        // defer delays the login and SDK calls until subscription, so they run on the work
        // scheduler; the result is delivered on the main thread.
        Observable versionObservable = Observable.defer(new Func0<Observable<String>>() {

            @Override
            public Observable<String> call() {
                // Only local devices are logged in for this query and logged out again afterwards;
                // other group types keep whatever session they have.
                if(deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
                    deviceInfo.login();
                }
                NET_DVR_DEVICECFG_V40 deviceCfg = new NET_DVR_DEVICECFG_V40();
                boolean result = true;

                // If the first read fails, the device is logged out and back in and the read is
                // retried once; result becomes false only when that retry also fails.
                if(!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.getUserId(), 1100, 0, deviceCfg)) {
                    deviceInfo.logout();
                    deviceInfo.login();
                    result = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.getUserId(), 1100, 0, deviceCfg);
                }

                if(deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE) {
                    deviceInfo.logout();
                }

                LogUtil.debugLog("NetUpdateActivity", "getCurrentVersion softVersion : " + deviceCfg.dwSoftwareVersion + " softBuild : " + deviceCfg.dwSoftwareBuildDate);

                String softwareVersion = null;

                if (result == true) {
                    // Example: dwSoftwareVersion 0x05030002 has top byte 5, giving "V5.3.2", and
                    // dwSoftwareBuildDate 0x00020304 adds "build020304". With top byte 0, for
                    // example 0x00030002, the else branch gives "V3.2 build020304".
                    if (((deviceCfg.dwSoftwareVersion >> 24) & 0xFF) > 0) {
                        softwareVersion = String.format(Locale.ENGLISH, "V%d.%d.%d build%02d%02d%02d", (deviceCfg.dwSoftwareVersion >> 24) & 0xFF, (deviceCfg.dwSoftwareVersion >> 16) & 0xFF, deviceCfg.dwSoftwareVersion & 0xFFFF, (deviceCfg.dwSoftwareBuildDate >> 16) & 0xFFFF, (deviceCfg.dwSoftwareBuildDate >> 8) & 0xFF, (deviceCfg.dwSoftwareBuildDate) & 0xFF);
                    } else {
                        softwareVersion = String.format(Locale.ENGLISH, "V%d.%d build%02d%02d%02d", (deviceCfg.dwSoftwareVersion >> 16) & 0xFFFF, deviceCfg.dwSoftwareVersion & 0xFFFF, (deviceCfg.dwSoftwareBuildDate >> 16) & 0xFFFF, (deviceCfg.dwSoftwareBuildDate >> 8) & 0xFF, (deviceCfg.dwSoftwareBuildDate) & 0xFF);
                    }

                    return Observable.just(softwareVersion);
                } else {
                    // A failed read emits null, which onNext treats as an empty version.
                    return Observable.just(null);
                }
            }

        }).subscribeOn(Utils.getWorkScheduler()).observeOn(Utils.mainThread());

        versionObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Picks the same starting state as onNext but leaves the current-version text
                // untouched; statuses outside the listed cases keep the layout's initial
                // visibility.
                NetUpdateActivity.this.dismissWaitingDialog();
                switch (updateInfo.upgradeStatus){
                    case 21:
                        registerEventBus();
                        showUpdatingState();
                        break;
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                    case 22:
                        showPrepareState();
                        break;
                }
            }

            @Override
            public void onNext(String s) {
                NetUpdateActivity.this.dismissWaitingDialog();
                // isEmpty also covers the null from a failed read; currentVersion then stays null
                // and onViewClicked skips its "already newest" check.
                if(TextUtils.isEmpty(s)){
                    mCurrentVersionTv.setText(R.string.query_camera_fail);
                }else{
                    currentVersion = s;
                    mCurrentVersionTv.setText(s);
                }
                switch (updateInfo.upgradeStatus){
                    // Status 21 subscribes to events straight away, so progress updates arrive
                    // without a new tap.
                    case 21:
                        registerEventBus();
                        showUpdatingState();
                        break;
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                    case 22:
                        showPrepareState();
                        break;
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only in registerEventBus, so this check covers screens where it was
        // never called.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the 3-second polling loop so it doesn't keep running after the activity is gone.
        if(statusHandler != null){
            statusHandler.removeMessages(0);
        }
    }

    /**
     * 更新信息view点击事件
     */
    @OnClick({R.id.update_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_tv:
                if (NetworkUtil.isNetworkAvailable(this) == false) {
                    showToast(R.string.network_anomaly);
                    return;
                }
                // When the device already runs the package version, the task is marked 23 with
                // retryCount 0, and a copy is posted rather than the shared updateInfo instance.
                if(!TextUtils.isEmpty(currentVersion) && currentVersion.equals(updateInfo.packageInfo.getVersion())){
                    showToast(R.string.version_newest);
                    LogUtil.infoLog(UpgradeTask.TAG, "setState serial=" + updateInfo.deviceInfo.getDeviceSerial() + " state=23 rc=0");
                    updateInfo.upgradeStatus = 23;
                    updateInfo.retryCount = 0;
                    EventBus.getDefault().post(new DeviceUpdateEvent(deviceInfo.getDeviceSerial(), updateInfo.copy()));
                    return;
                }
                showWaitingDialog();
                // The connection check runs on the work scheduler and its result comes back on the
                // main thread.
                Observable versionObservable = Observable.defer(new Func0<Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> call() {
                        return Observable.just(deviceInfo.checkConnection());
                    }

                }).subscribeOn(Utils.getWorkScheduler()).observeOn(Utils.mainThread());

                versionObservable.subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NetUpdateActivity.this.dismissWaitingDialog();
                        NetUpdateActivity.this.showToast(R.string.update_neterror);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        NetUpdateActivity.this.dismissWaitingDialog();
                        if(!result){
                            NetUpdateActivity.this.showToast(R.string.update_neterror);
                            return;
                        }
                        // The comparison is strict, so free space exactly equal to the package
                        // size is refused.
                        if(!(StorageUtils.getAvailableSpace() > updateInfo.packageInfo.getPackageSize())){
                            NetUpdateActivity.this.showToast(R.string.storage_not_enough);
                            return;
                        }
                        if(!updateConfirmed){
                            updateConfirmed = true;
                            new AlertDialog.Builder(NetUpdateActivity.this)
                                    .setMessage(R.string.update_warning)
                                    .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Confirming only subscribes and shows the waiting
                                            // dialog; the first matching DeviceUpdateEvent
                                            // dismisses it and drives the screen from then on.
                                            registerEventBus();
                                            showWaitingDialog();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            NetUpdateActivity.this.updateConfirmed = false;
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .create().show();
                        }else{
                            // Already confirmed earlier on this screen, so the dialog is skipped.
                            registerEventBus();
                            showWaitingDialog();
                        }
                    }
                });


                break;
            default:
                break;
        }
    }



    /**
     * Handles only message 0, and each run reschedules itself 3000 ms later. The loop continues
     * until removeMessages(0) in handleStatus (23/31), showFailure, onEventMainThread or
     * onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private Handler statusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                        LogUtil.debugLog("NetUpdateActivity", "messageHandler status : " + updateInfo.upgradeStatus );
                        // Reads the activity's own updateInfo, not an event's copy.
                        handleStatus(updateInfo.upgradeStatus);
                        statusHandler.sendEmptyMessageDelayed(0, 3000);
                    break;
            }
        }
    };

    /**
     * 根据升级状态码刷新界面
     */
    private void handleStatus(int status){
        switch (status){
            // Status 23 shows a toast and then falls through to the same reboot view as 31.
            case 23:
                showToast(R.string.update_complete);
            case 31:
                // A final state stops polling so the reboot view stays in place.
                statusHandler.removeMessages(0);
                mUpdatePrepareLayout.setVisibility(View.GONE);
                mUpdateingLayout.setVisibility(View.GONE);
                mRebotingTv.setVisibility(View.VISIBLE);
                break;
            case 11:
                LogUtil.debugLog("NetUpdateActivity", "downloadStatus progress ; " + updateInfo.getProgressPercent());
                            mUpdatePrepareLayout.setVisibility(View.GONE);
                            mUpdateingLayout.setVisibility(View.VISIBLE);
                            mUpdateWarningTv.setVisibility(View.GONE);
                            mRebotingTv.setVisibility(View.GONE);
                            mUpdateStatusTv.setText(R.string.upgrade_status_downloading);
                            // The progress bar takes its value from getProgressPercent during
                            // status 11.
                            mUdpatePb.setProgress(updateInfo.getProgressPercent());
                break;

            case 13:
            case 21:
                showUpdatingState();
                break;
            case 22:{
                // Here retryCount carries the failure code. For example, a value of 7 hits the
                // default branch with the generic text followed by "[7]" and the retry button
                // shown.
                String errorInfo = getResources().getString(R.string.device_upgrade_fail) + "["+updateInfo.retryCount+"]";
                switch (updateInfo.retryCount) {
                            // Codes 3002, 3004 and 3005 get their own messages and hide the retry
                            // button.
                            case 3002:
                                errorInfo = getResources().getString(R.string.update_error_lan);
                                showFailure(errorInfo, false);
                                break;
                            case 3004:
                                errorInfo = getResources().getString(R.string.update_error_type);
                                showFailure(errorInfo, false);

                                break;
                            case 3005:
                                errorInfo = getResources().getString(R.string.update_error_version);
                                showFailure(errorInfo, false);
                                break;
                            default:
                                showFailure(errorInfo, true);
                                break;
                }
            }
            break;
                    case 12:
                        // A status 12 failure shows its text with retryCount appended and offers a
                        // retry.
                        String dowloadFailDec = getResources().getString(R.string.dowload_failed) + "["+updateInfo.retryCount+"]";
                        showFailure(dowloadFailDec, true);
                        break;
                    case 5:
                        showPrepareState();
                        break;
                    case 99:
                        // Status 99 closes the screen.
                        finish();
                        break;
                }

    }

    /**
     * mUpdateBtn's visibility is not touched here, so a button hidden by showFailure(…, false)
     * stays hidden.
     */
    final void showPrepareState(){
        mUpdatePrepareLayout.setVisibility(View.VISIBLE);
        mUpdateingLayout.setVisibility(View.GONE);
        mUpdateFailDescTv.setVisibility(View.GONE);
        mRebotingTv.setVisibility(View.GONE);
        mUpdateBtn.setText(R.string.upgrade);
    }

    final void showUpdatingState(){
        LogUtil.debugLog("NetUpdateActivity", "updatingStatus progress ; " + updateInfo.getResultCode());
        mUpdatePrepareLayout.setVisibility(View.GONE);
        mUpdateingLayout.setVisibility(View.VISIBLE);
        mUpdateWarningTv.setVisibility(View.VISIBLE);
        mRebotingTv.setVisibility(View.GONE);
        mUpdateStatusTv.setText(R.string.upgrade_status_upgrading);
        // The progress bar takes its value from getResultCode in this state, not from
        // getProgressPercent.
        mUdpatePb.setProgress(updateInfo.getResultCode());
    }

    /**
     * 更新失败view
     */
    private void showFailure(String info, boolean retry){
        // Stops polling so the next tick can't replace the failure view.
        statusHandler.removeMessages(0);
        mUpdatePrepareLayout.setVisibility(View.VISIBLE);
        mUpdateFailDescTv.setVisibility(View.VISIBLE);
        mUpdateFailDescTv.setText(info);
        mUpdateingLayout.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(retry? View.VISIBLE : View.GONE);
        mUpdateBtn.setText(R.string.update_retry);
        mRebotingTv.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // During status 11 with events subscribed, leaving needs confirmation; during 21 only a
        // notice appears; any other status closes at once.
        switch (updateInfo.upgradeStatus){
            case 11:
                if(EventBus.getDefault().isRegistered(this)){
                    new AlertDialog.Builder(this).setMessage(R.string.downing_warning)
                            .setPositiveButton(R.string.proview_continue, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create().show();
                }else{
                    finish();
                }
                break;
            case 21:{
                // The positive button has no listener, so it only dismisses the dialog and the
                // screen stays open.
                new AlertDialog.Builder(this).setMessage(R.string.exit_update_warning)
                        .setPositiveButton(R.string.confirm, null).create().show();
            }
                break;
            default:
                finish();
                break;
        }
    }

    final void registerEventBus(){
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so handleStatus can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
            // Events for other devices are ignored.
            if(!event.deviceSerial.equals(deviceInfo.getDeviceSerial())){
                return;
            }
            int status = event.updateInfo.upgradeStatus;
            // The case is chosen from the event's status, but the progress and retry code shown
            // come from the activity's updateInfo.
            handleStatus(status);
            dismissWaitingDialog();
            // Pending ticks are removed before a possible restart, so at most one polling loop
            // runs.
            statusHandler.removeMessages(0);
            if(status == 11 || status == 21){
                statusHandler.sendEmptyMessage(0);
            }
            // For retryCount 2903, a warning toast is shown only while a network is available.
            if(event.updateInfo.retryCount == 2903 && NetworkUtil.isNetworkAvailable(this)){
                showToast(R.string.leave_wifi_warning);
            }
            LogUtil.debugLog("NetUpdateActivity", "deviceUpdateEvent deviceSerial : " + event.deviceSerial + " status : " + status);

    }
}
