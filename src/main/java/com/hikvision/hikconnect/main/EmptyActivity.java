/*
 * Opens an incoming call that arrives while the app is in the background. With flag 1 and a device
 * id, it makes sure a session exists, logging in from stored credentials in a background task if
 * needed. It then loads the caller info for the device and starts CallActivity with the same
 * extras before closing itself. Any other flag, a missing device id, a failed login or a failed
 * caller lookup just finishes the activity.
 */
package com.hikvision.hikconnect.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import be.quanovik.accesscontrol.call.CallActivity;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.data.variable.CommonVariables;
import com.videogo.eventbus.StopPreviewEvent;
import com.videogo.eventbus.UpdateHistoryEvent;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfo;
import unnamed.CloudFileClient;
import unnamed.DoorbellInfoLoader;
import unnamed.ListRefreshModule;
import unnamed.LoginController;
import unnamed.ModuleFactory;

public class EmptyActivity extends AppCompatActivity {
    // 设备Id
    String deviceId;
    // 设备通道号
    int channelNo;
    // 预览+ 挂断 标志位
    int videoStart = 0;
    // 告警发生时间
    String alarmOccurTime;
    private String notificationId = null;
    String callingId;
    // 设备名称
    String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_loading);
        // Missing int extras fall back to 0, so a launch without a flag goes straight to the
        // default branch and finishes.
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0);
        int flag = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 0);
        videoStart = getIntent().getIntExtra("com.videogo.EXTRA_VIDEO_START", 0);
        notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
        callingId = getIntent().getStringExtra("com.videogo.CALLING_ID");
        alarmOccurTime = getIntent().getStringExtra("com.videogo.ALARM_OCCUR_TIME");
        deviceName = getIntent().getStringExtra("com.videogo.DEVICE_NAME");
        switch (flag) {
            case 1: //后台呼叫 进入EmptyActivity 预取流
                if(!TextUtils.isEmpty(deviceId)){
                     // An empty session id means a login must happen first. SessionRefreshTask
                     // then starts the intercom from onPostExecute.
                     if(TextUtils.isEmpty(CloudFileClient.getInstance().getSessionId())){
                         new SessionRefreshTask().execute(new Void[0]);
                     }else {
                         startVideoIntercom();
                     }
                }else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a ListRefreshModule is registered, it is attached to this activity while the activity
        // is being destroyed.
        ModuleFactory module = ModuleFactory.getModule(ListRefreshModule.class);
        if (module != null) {
            module.attach(this);
        }
    }
    /**
     * 启动视频对讲
     */
    private void startVideoIntercom() {
        // The caller info for this device is loaded asynchronously. Exactly one of the two
        // callbacks either starts the call screen or gives up.
        DoorbellInfoLoader
                .forDevice(deviceId)
                .asyncGet(new AsyncListener<CallerInfo, VideoGoNetSDKException>() {
                    @Override
                    public final void onResult(CallerInfo callerInfo, From from) {
                        EmptyActivity video = EmptyActivity.this;
                        LogUtil.i("EmptyActivity", "start video intercom");
                        // Asks listeners to stop any running preview before the call screen opens.
                        EventBus.getDefault().post(new StopPreviewEvent());
                        Intent intent = new Intent(video, CallActivity.class);
                        // NEW_TASK together with EXCLUDE_FROM_RECENTS opens the call screen in its
                        // own task and keeps it out of the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", video.deviceId);
                        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", video.channelNo);
                        intent.putExtra("com.videogo.EXTRA_CALLER_INFO", callerInfo);
                        intent.putExtra("com.videogo.EXTRA_VIDEO_START", video.videoStart);
                        intent.putExtra("com.videogo.ALARM_OCCUR_TIME", video.alarmOccurTime);
                        intent.putExtra("com.videogo.CALLING_ID", video.callingId);
                        intent.putExtra("com.videogo.DEVICE_NAME", video.deviceName);

                        video.startActivity(intent);
                        // Finishes only after startActivity, so this loading screen goes away once
                        // the call screen has been launched.
                        video.finish();
                    }

                    @Override
                    public final void onError(VideoGoNetSDKException voiceTalkGoNetSDKException) {
                        super.onError(voiceTalkGoNetSDKException);
                        // On failure it posts a history update instead of opening the call, then
                        // closes.
                        EventBus.getDefault().post(new UpdateHistoryEvent());
                        LogUtil.i("EmptyActivity", "获取信息失败 错误码errorCode: " + voiceTalkGoNetSDKException.getErrorCode());
                        finish();
                    }
                });
    }
    /**
     * session失效后 重新获取session
     */
    final class SessionRefreshTask extends HikAsyncTask<Void, Void, String> {

        @Override
        public final String doInBackground(Void[] params) {
            String session = null;
            try {
                // Returns null if LocalInfo is not initialized, and onPostExecute treats that as a
                // failed login.
                if(LocalInfo.getInstance() == null){
                    LogUtil.i("EmptyActivity", "LocalInfo == null 未初始化");
                    return null ;
                }
                String name = CommonVariables.userLoginName.get();
                String password = CommonVariables.userLoginPassword.get();
                // Without both a stored name and password there is no login, and null is returned.
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(password)){
                    LogUtil.i("EmptyActivity", "用户名和密码不齐全 消息推送不做登录..");
                    return null ;
                }
                // The login name is the region prefix followed by the stored name. For example, a
                // prefix "R" and the name "user" give "Ruser".
                name = LocalInfo.getInstance().regonInfo + name;
                session = LoginController.getInstance().login(name , password,null);
                LogUtil.i("EmptyActivity", "session失效后 推送登录帐户成功");
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.i("EmptyActivity", "session失效后 推送登录帐户自动登录失败");
            }

            return session;
        }

        @Override
        public final void onPostExecute(String session) {

            // A null session means no login happened or the login failed, so the activity closes
            // without trying the intercom.
            if (session == null) {
                EmptyActivity.this.finish();
                return;
            }
            LogUtil.i("EmptyActivity", "session失效后 重新获取状态信息");
            startVideoIntercom();
            super.onPostExecute(session);
        }
    }
}
