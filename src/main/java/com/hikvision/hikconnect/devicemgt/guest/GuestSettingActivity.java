/*
 * Shows one device to a guest user. onCreate looks the device up by the serial passed in the
 * intent extra. Each onResume fills in the icon, name and user count, and switches between the
 * online layout (bind button, user-count row, bound hint) and the offline hint. Taps reach
 * onClick: binding stores the serial and password in AppConfig and opens login, the user-count row
 * opens TerminalBingingDetailActivity, and delete passes through an option sheet and a confirm
 * dialog to DeleteDeviceTask. That task removes the device off the main thread and reports the
 * outcome.
 */
package com.hikvision.hikconnect.devicemgt.guest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.CasClientManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.OptionDialog;

/**
 * 游客入口页面
 */
public class GuestSettingActivity extends RootActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;//头
    @BindView(R.id.iv_terminal_pic)
    ImageView ivTerminalPic;//设备图标
    @BindView(R.id.iv_right_more)
    ImageView ivRightMore;//无用
    @BindView(R.id.tv_terminal_name)
    TextView tvTerminalName;//设备名
    @BindView(R.id.tv_terminal_use_mount)
    TextView tvTerminalUseMount;//使用人数
    @BindView(R.id.rl_terminal_use_mount)
    RelativeLayout rlTerminalUseMount;//使用人数布局

    @BindView(R.id.btn_binding)
    Button btnBinding;//绑定按钮
    @BindView(R.id.tv_offLine_hint)
    TextView tv_offLine_hint;
    @BindView(R.id.tv_bound_hint)
    TextView tv_bound_hint;
    @BindView(R.id.view_line)
    View view_line;

    /**
     * Looked up once in onCreate. It is null only if the serial is unknown, and then the activity
     * finishes at once. Of the methods here, only onResume checks it for null before use.
     */
    private DeviceInfoEx deviceInfo;
    /**
     * Taken from deviceInfo in onCreate; onResume uses it for the icon of any device whose
     * category is not SCP.
     */
    private DeviceModel deviceModel;
    /**
     * Singleton client whose deleteDevice call DeleteDeviceTask uses to remove the device.
     */
    private CasClientManager deviceService;
    private String logTag = "GSetting";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_setting);
        ButterKnife.bind(this);
        titleBar.setNavListener(new TitleBar.AddImageNavListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        DeviceManager mDeviceManager = DeviceManager.getInstance();
        deviceService= CasClientManager.getInstance();
        // The serial arrives under the same extra key that onClick later uses when opening the
        // detail screen, so both activities read it the same way.
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        LogUtil.debug(logTag,"initData:deviceId"+deviceId);
        // A null result means the serial is not in the device manager's list; the toast and finish
        // below end the screen before any view is filled.
        deviceInfo=  mDeviceManager.getDeviceBySerial(deviceId);
        if(deviceInfo!=null){
            LogUtil.debug(logTag,"测试mDevice使用人数"+deviceInfo.userCount);
            deviceModel = deviceInfo.getDeviceModel();
        }else{
            showToast(R.string.device_have_not_added);
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering happens here rather than in onCreate so that name, user count and online state
        // are read again each time the screen comes back to the front.
        if(deviceInfo != null){
            // Devices of category SCP get a fixed alarm-host icon; every other category uses the
            // model's own drawable, so deviceModel must be non-null on that path.
            if("SCP".equals(deviceInfo.deviceCategory)){//安防主机
                ivTerminalPic.setImageResource(R.drawable.ic_alarm_host);
            }else{
                ivTerminalPic.setImageResource(deviceModel.getDrawable1ResId());
            }

            tvTerminalName.setText(deviceInfo.getName());
            tvTerminalUseMount.setText(deviceInfo.userCount+"");
            LogUtil.debug(logTag,"renderView: 使用人数"+deviceInfo.userCount);
            // The bind button and the user-count row are both gone while the device is offline, so
            // neither of their click paths can start for an offline device.
            btnBinding.setVisibility(deviceInfo.isOnline()?View.VISIBLE:View.GONE);
            rlTerminalUseMount.setVisibility(deviceInfo.isOnline()?View.VISIBLE:View.GONE);
            // These three views are set for both the offline and the online case.
            if (!deviceInfo.isOnline()){
                tv_offLine_hint.setVisibility(View.VISIBLE);
                tv_bound_hint.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                tv_offLine_hint.setVisibility(View.GONE);
                tv_bound_hint.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // The four AppConfig values are set together before the login screen opens;
            // TerminalBingingDetailActivity sets the same four from its own extras.
            case R.id.btn_binding:  //绑定设备
                //绑定
                AppConfig.bindingFlag.set(true);
                AppConfig.deviceSerial.set(deviceInfo.getDeviceSerial());
                AppConfig.devicePassword.set(deviceInfo.getPassword());
                AppConfig.bindingConfirmed.set(true);
                ActivityUtils.openLoginWithoutQuickAdd(this);
                break;
            case R.id.rl_terminal_use_mount://查看使用人数
                // The password travels as a plain extra named password; the detail screen reads it
                // back only when its own bind button is tapped.
                Intent intent = new Intent(this, TerminalBingingDetailActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                intent.putExtra("password", deviceInfo.getPassword());
                startActivity(intent);
                break;
            case R.id.rl_terminal_setting:
                //设置

                break;
            // Deletion is two-step: the option sheet has one entry, so index 0 is the only choice
            // that leads on, and it asks for dialog 3, the confirmation built in onCreateDialog.
            case R.id.btn_delete:  //删除设备
                OptionDialog.show(this,new String[]{getString(R.string.device_info_del)},  sourceIndex -> {
                    // 删除设备
                    if(sourceIndex == 0){
                        showDialog(3);
                    }
                });
                break;
        }
    }

    /**
     * Called by the framework for showDialog; the platform keeps the dialog it returns and reuses
     * that instance for later calls with the same id. Any id other than 3 yields null.
     */
    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        android.app.Dialog dialog = null;
        switch (id) {
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String msg = getString(R.string.detail_del_device_btn_tip);
                dialog = builder.setMessage(msg)
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                })
                        .setPositiveButton(R.string.certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        OpenService.OAuthType type  = OpenService.OAuthType.getOAuthType(LocalInfo.getInstance().oauthToken);
                                        if(type != null){
                                            switch (type){
                                                default:
                                                    break;
                                            }
                                        }


                                        // The statistics event is recorded when the user confirms,
                                        // before the task runs, so it counts attempts and not
                                        // successful deletions.
                                        HikStat.onEvent(HikAction.DD_delete);
                                        new DeleteDeviceTask().execute();

                                    }
                                }).create();
                break;
        }
        return dialog;
    }

    /**
     * 删除设备
     *
     */
    final class DeleteDeviceTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * Non-cancelable loading dialog shown from onPreExecute until onPostExecute, which keeps
         * the user from starting a second delete in the meantime.
         */
        private Dialog progressDialog;
        /**
         * Stays 0 on success. deleteDevice sets it to 99991 when there is no network, or to the
         * SDK exception's code, and onPostExecute picks its reaction from it.
         */
        private int errorCode = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(GuestSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void[] params) {
            return deleteDevice();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                showToast(R.string.detail_del_device_success);
                // 刷新设备列表
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceId()));
                finish();
            } else {
                // Example: with the network off, deleteDevice sets 99991 and returns false, so the
                // network toast is shown. An SDK failure with code 106002 opens signature
                // verification, 99997 sends the user to login, and any other code appears in the
                // generic failure toast.
                switch (errorCode) {
                    case 106002:
                        ActivityUtils.openVerifySignature(GuestSettingActivity.this, null);
                        break;
                    case 99997:
                        ActivityUtils.redirectToLogin(GuestSettingActivity.this);
                        break;
                    case 99991:
                        showToast(R.string.alarm_message_del_fail_network_exception);
                        break;
                    default:
                        showToastWithCount(R.string.alarm_message_del_fail_txt,
                                errorCode);
                        break;
                }
            }
        }

        private Boolean deleteDevice() {
            // The network check comes first so that an offline failure reports 99991 without
            // calling the client at all.
            if (!ConnectionDetector.isNetworkAvailable(GuestSettingActivity.this)) {
                errorCode = 99991;
                return false;
            }
            try {
                // Only VideoGoNetSDKException is turned into a false result with its code; other
                // exceptions are not caught here.
                deviceService.deleteDevice(deviceInfo.getDeviceSerial());
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

    }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

        }


}
