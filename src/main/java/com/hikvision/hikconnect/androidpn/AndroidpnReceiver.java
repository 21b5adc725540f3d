/*
 * Handles push broadcasts for the intercom app: it parses each pushed message into an
 * AlarmLogInfoEx and drops duplicates, unparsable messages and intercepted hang-ups. Call and
 * hang-up subtypes are then routed by whether the app is in the foreground. In the foreground an
 * incoming call opens CallActivity at once through startVideoIntercom. In the background
 * checkCallStatusAndLaunch first asks the server whether the call is still active, then either
 * opens CallActivity or posts a notification; hang-ups post CallEvent and UpdateHistoryEvent, and
 * some end in a missed-call notification built by fillNotificationExtras and showCallNotification.
 * The receiver keeps the last Context and NotificationChannel in fields read by those later steps,
 * and any other broadcast action starts RebootService.
 */
package com.hikvision.hikconnect.androidpn;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import be.quanovik.accesscontrol.call.CallActivity;
import be.quanovik.accesscontrol.constant.VolumeEnum;
import be.quanovik.accesscontrol.splash.SplashActivity;

import com.hikvision.hikconnect.R;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.data.variable.CommonVariables;
import com.videogo.eventbus.StopPreviewEvent;
import com.videogo.eventbus.UpdateHistoryEvent;
import com.videogo.exception.VideoIntercomException;
import com.videogo.log.DcLogUtils;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.AlarmLogManager;
import unnamed.ActivityStack;
import unnamed.CallEvent;
import unnamed.LoginController;
import unnamed.LocalInfo;
import unnamed.AppLogger;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AndroidpnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Bail out when LocalInfo has no instance, since the push switch and stored credentials
        // read below come from it.
        if (LocalInfo.getInstance() == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.debug("AndroidpnReceiver", "reboot action=" + action);
        // Saved so that fillNotificationExtras and SessionRestoreTask, which run later or from
        // callbacks, can reach a Context without it being passed along.
        this.context = context;
        if ("be.quanovik.accesscontrol.NOTIFICATION_RECEIVED_ACTION".equals(action)) {
            String notificationExt = intent.getStringExtra("NOTIFICATION_EXT");
            String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
            String notificationId = intent.getStringExtra("NOTIFICATION_ID");
            // Builds a multi-line summary of the three extras for the debug log only; a missing
            // extra appears as "null".
            StringBuilder pushInfo = new StringBuilder("\n");
            pushInfo.append("notificationExt = ");
            pushInfo.append(notificationExt);
            pushInfo.append(";\n");
            pushInfo.append("notificationMessage = ");
            pushInfo.append(notificationMessage);
            pushInfo.append(";\n");
            pushInfo.append("notificationID = ");
            pushInfo.append(notificationId);
            pushInfo.append("\n");
            LogUtil.debug("AndroidpnReceiver", "push recieve message ".concat(String.valueOf(pushInfo.toString())));
            LocalInfo localInfo = LocalInfo.getInstance();
            // With no logged-in session, the push is still handled as long as both an access token
            // and a session key are stored; no login is attempted at this point.
            if (!LocalInfo.hasLoggedInSession()) {
                String accessToken = LocalInfo.getAccessToken();
                String sessionKey = LocalInfo.getSessionKey();
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(sessionKey)) {
                    LogUtil.debug("AndroidpnReceiver", "用户名和密码不齐全 消息推送不做登录..");
                    return;
                }
            }
            // With messagePush off the message is ignored and the branch just falls through to its
            // return.
            if (localInfo.messagePush) {
                AlarmLogInfoEx alarmInfo = AnalyzePushMessageManager.parsePushMessage(context, intent);
                AlarmLogManager alarmLogManager = AlarmLogManager.getInstance();
                // && binds tighter than ||, so a parsed message is treated as a duplicate only
                // while gcmRunning is set; a null parse result is always dropped.
                if (alarmInfo == null || localInfo.gcmRunning && alarmLogManager.containsAlarmLog(alarmInfo)) {
                    LogUtil.debug("AndroidpnReceiver", "push \u8be5\u6d88\u606f\u5df2\u7ecf\u5b58\u5728,\u6216\u8005\u6d88\u606f\u89e3\u6790\u5931\u8d25....\u4e0d\u518d\u663e\u793a...\u76f4\u63a5\u5e9f\u5f03....");
                    return;
                }

                // Used only to add the SIM operator name to the delivery log below.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int messageType = alarmInfo.messageType;
                int subType = alarmInfo.subType;
                // Hang-ups are dropped when they belong to another device or an interception was requested
                int intercepted;
                // Only subtype 100 or alarmType 4 can be intercepted. Example:
                // interceptNotSameDevice holds "A" and the message comes from device "B", so
                // intercepted is 1; a set hang-up switch is cleared here, so it absorbs exactly
                // one such message.
                if (subType != 100 && alarmInfo.alarmType != 4) {
                    intercepted = 0;
                } else {
                    // This history refresh is posted even when the message ends up intercepted.
                    EventBus.getDefault().post(new UpdateHistoryEvent());
                    String interceptDevice = CommonVariables.interceptNotSameDevice.get();
                    intercepted = !TextUtils.isEmpty(interceptDevice) && !interceptDevice.equals(alarmInfo.deviceSerial) ? 1 : 0;
                    if (CommonVariables.interceptHangupSwitch.get().booleanValue()) {
                        CommonVariables.interceptHangupSwitch.set(Boolean.FALSE);
                        LogUtil.info("AndroidpnReceiver", "onReceive: INTERCEP_HANGUP succeed,subtype = " + subType);
                        intercepted = 1;
                    }
                }

                LogUtil.info("AndroidpnReceiver", "Received message messageType = " + messageType + ",uploadMessageType = "
                        + (1 == messageType ? messageType : 3 == messageType && subType != 100 ? subType + 1 : 0));
                if (intercepted == 0) {
                    // Delivery is logged only for messages that were not intercepted, tagged with
                    // the push id, SIM operator name and subtype.
                    DcLogUtils.logPushReceived(intent.getStringExtra("NOTIFICATION_ID"), telephonyManager.getSimOperatorName(), subType);
                    // Types 1 and 2, and type 3 with any subtype other than the call ones 3, 4,
                    // 20, 21 and 100, stop here; only device alarms also refresh history and show
                    // a toast.
                    if (messageType == 2 || messageType == 1 || messageType == 3 && subType != 3 && subType != 4 && subType != 20 && subType != 21 && subType != 100) {
                        if (alarmInfo.alarmType == AlarmType.DEVICE_ALARM.getId()) {
                            EventBus.getDefault().post(new UpdateHistoryEvent());
                            Utils.showToast(context, R.string.device_had_been_removed_from_wall);
                        }

                        LogUtil.debug("AndroidpnReceiver", "MESSAGETYPE DEVICETYPE isIntl");
                        return;
                    }

                    // While CallActivity is on top, non-call message types are swallowed so the
                    // call screen is not interrupted.
                    if (ActivityStack.getInstance().activities.size() > 0 && ActivityStack.getInstance().getTopActivity().getClass() == CallActivity.class && messageType != 3) {
                        LogUtil.warn("AndroidpnReceiver", "CallActivity doesn't show alarm events ,return ");
                        return;
                    }

                    // isFromBackground is a static flag set on both branches before the message
                    // type is checked.
                    if (Utils.isAppInForeground(context)) {
                        AndroidpnUtils.isFromBackground = false;
                        if (messageType != 3) {
                            return;
                        }

                        LogUtil.debug("AndroidpnReceiver", "应用内 DEVICETYPE > subtype=" + subType);
                        AppLogger appLogger = AppLogger.INSTANCE;
                        // A foreground incoming call opens CallActivity directly, without asking
                        // the server for the call status.
                        if (subType == 3) {
                            AppLogger logger = AppLogger.INSTANCE;
                            StringBuilder callInfo = new StringBuilder("收到 应用内呼叫; callingId = ");
                            callInfo.append(alarmInfo.callingId);
                            startVideoIntercom(alarmInfo, context);
                            return;
                        }

                        // CallEvent carries 3 for subtypes 21 and 100 and 2 for 4 and 20; the
                        // sticky history event stays available to subscribers that register later.
                        if (subType == 4 || subType == 20 || subType == 21 || subType == 100) {
                            AppLogger logger = AppLogger.INSTANCE;
                            StringBuilder hangupInfo = new StringBuilder("收到 应用内挂断; callingId = ");
                            hangupInfo.append(alarmInfo.callingId);
                            EventBus.getDefault().post(new CallEvent(subType != 21 && subType != 100 ? 2 : 3));
                            EventBus.getDefault().postSticky(new UpdateHistoryEvent());
                            // In the foreground only subtypes 4 and 20 post a missed-call
                            // notification; 21 and 100 end after the events.
                            if (subType == 4 || subType == 20) {
                                Intent splashIntent = new Intent(context, SplashActivity.class);
                                this.fillNotificationExtras(intent, splashIntent, alarmInfo);
                                return;
                            }
                        }
                    } else {
                        LogUtil.debug("AndroidpnReceiver", "应用外 DEVICETYPE > subtype=" + subType);
                        AndroidpnUtils.isFromBackground = true;
                        if (messageType == 3) {
                            // Background calls go through checkCallStatusAndLaunch, so a call that
                            // ended before the push arrived opens no screen.
                            if (subType == 3) {
                                AppLogger logger = AppLogger.INSTANCE;
                                StringBuilder callInfo = new StringBuilder("收到 后台呼叫; callingId = ");
                                callInfo.append(alarmInfo.callingId);
                                this.checkCallStatusAndLaunch(context, alarmInfo, intent);
                                return;
                            }

                            // In the background every hang-up subtype, including 21 and 100, posts
                            // a missed-call notification that opens SplashActivity.
                            if (subType == 4 || subType == 20 || subType == 21 || subType == 100) {
                                AppLogger logger = AppLogger.INSTANCE;
                                StringBuilder hangupInfo = new StringBuilder("收到 后台挂断; callingId = ");
                                hangupInfo.append(alarmInfo.callingId);
                                Intent splashIntent = new Intent(context, SplashActivity.class);
                                EventBus.getDefault().post(new CallEvent(subType != 21 && subType != 100 ? 2 : 3));
                                EventBus.getDefault().postSticky(new UpdateHistoryEvent());
                                this.fillNotificationExtras(intent, splashIntent, alarmInfo);
                            }
                        }
                    }
                }
            }
            // Every push path returns here or earlier, so the service start below runs only for
            // other actions.
            return;
        }

        // Reached for every action except the push one. From API 26 a service started from the
        // background must be started as a foreground service, hence the split.
        Intent rebootIntent;
        if (Build.VERSION.SDK_INT >= 26) {
            rebootIntent = new Intent(context, RebootService.class);
            context.startForegroundService(rebootIntent);
        } else {
            rebootIntent = new Intent(context, RebootService.class);
            context.startService(rebootIntent);
        }
    }

    /**
     * Queries the call status for alarmInfo.deviceSerial on the io scheduler and handles the
     * answer on the main thread. Responses failing isCallActive are filtered out, so onNext runs
     * only for an active call, and an inactive one ends silently in onCompleted.
     */
    private void checkCallStatusAndLaunch(final Context context, final AlarmLogInfoEx alarmInfo, final Intent intent) {
        Observable callStatusObservable = BizFactory.create(IVideoIntercomBiz.class).getCallStatus(alarmInfo.deviceSerial)
                .filter((Func1<GetCallStatusResp, Boolean>) resp -> isCallActive(resp))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        callStatusObservable.subscribe(new Subscriber() {
            @Override
            public final void onNext(Object result) {
                GetCallStatusResp getCallStatusResp = (GetCallStatusResp) result;
                AppLogger logger = AppLogger.INSTANCE;
                StringBuilder statusInfo = new StringBuilder("getCallStatusResp.verFlag == ");
                statusInfo.append(getCallStatusResp.verFlag);
                // On API 29 and above, and on API 24, the call screen is reached through a
                // notification (full-screen from 29); other levels start CallActivity directly.
                if (Build.VERSION.SDK_INT >= 29 || Build.VERSION.SDK_INT == 24) {
                    LogUtil.debug("EmptyActivity", "收到应用外呼叫推送，跳转到Empty(SDK_INT=29)");
                    AppLogger launchLogger = AppLogger.INSTANCE;

                    Intent callIntent = new Intent(context, CallActivity.class);
                    callIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmInfo.deviceSerial);
                    callIntent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarmInfo.channelNo);
                    callIntent.putExtra("com.videogo.ALARM_OCCUR_TIME", alarmInfo.alarmOccurTime);
                    callIntent.putExtra("com.videogo.CALLING_ID", alarmInfo.callingId);
                    callIntent.putExtra("com.videogo.DEVICE_NAME", alarmInfo.deviceName);
                    callIntent.putExtra("com.videogo.EXTRA_CALLER_INFO", alarmInfo);
                    callIntent.putExtra("com.videogo.EXTRA_FLAG", 1);
                    callIntent.putExtra("com.videogo.EXTRA_VIDEO_START", 1);
                    // Besides copying extras, fillNotificationExtras posts the notification that
                    // carries this intent.
                    AndroidpnReceiver.this.fillNotificationExtras(intent, callIntent, alarmInfo);
                } else {
                    AndroidpnReceiver.startVideoIntercom(alarmInfo, context);
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                AppLogger logger = AppLogger.INSTANCE;
                StringBuilder errorInfo = new StringBuilder("Androidpn 获取信息失败");
                errorInfo.append(throwable.getMessage());
                LogUtil.debug("AndroidpnReceiver", "获取信息失败 ");
                // History is refreshed on every failure; only error code 99997 triggers a new
                // login followed by a second status query through SessionRestoreTask.
                EventBus.getDefault().post(new UpdateHistoryEvent());
                if (throwable instanceof VideoIntercomException && ((VideoIntercomException) throwable).getErrorCode() == 99997) {
                    AndroidpnReceiver.SessionRestoreTask restoreTask = AndroidpnReceiver.this.new SessionRestoreTask(intent);
                    restoreTask.execute(new AlarmLogInfoEx[]{alarmInfo});
                }
            }

            @Override
            public final void onCompleted() {
            }
        });
    }

    /**
     * True only for callStatus 2; a response with callStatus 1, for example, is dropped by the
     * filter.
     */
    private static Boolean isCallActive(GetCallStatusResp resp) {
        AppLogger logger = AppLogger.INSTANCE;
        StringBuilder statusInfo = new StringBuilder("getCallStatusResp.callStatus == ");
        statusInfo.append(resp.callStatus);
        return resp.callStatus == 2;
    }

    /**
     * Copies the push fields into targetIntent and posts it through showCallNotification, using
     * the Context saved in onReceive. ALARM_TYPE is added only for messageType 1, and a null
     * targetIntent posts nothing.
     */
    private void fillNotificationExtras(Intent sourceIntent, Intent targetIntent, AlarmLogInfoEx alarmInfo) {
        LogUtil.debug("AndroidpnReceiver", "createDefaultIntent");
        if (targetIntent != null) {
            targetIntent.putExtra("NOTIFICATION_TYPE", alarmInfo.messageType);
            targetIntent.putExtra("NOTIFICATION_SUB_TYPE", alarmInfo.subType);
            if (alarmInfo.messageType == 1) {
                targetIntent.putExtra("ALARM_TYPE", alarmInfo.alarmType);
            }

            targetIntent.putExtra("NOTIFICATION_API_KEY", sourceIntent.getStringExtra("NOTIFICATION_API_KEY"));
            targetIntent.putExtra("NOTIFICATION_MESSAGE", sourceIntent.getStringExtra("NOTIFICATION_MESSAGE"));
            targetIntent.putExtra("NOTIFICATION_EXT", sourceIntent.getStringExtra("NOTIFICATION_EXT"));
            targetIntent.putExtra("NOTIFICATION_ID", sourceIntent.getStringExtra("NOTIFICATION_ID"));
            targetIntent.setFlags(8388608);
            targetIntent.setFlags(1073741824);
            targetIntent.setFlags(536870912);
            targetIntent.setFlags(67108864);
            this.showCallNotification(this.context, targetIntent);
        }
    }

    /**
     * Kept across calls so showCallNotification can delete the channel it created last before
     * creating the next one.
     */
    private NotificationChannel notificationChannel;
    private Context context;

    /**
     * Logs in again off the main thread and, if that gives a result, repeats
     * checkCallStatusAndLaunch with the same alarm and intent. execute must be given a one-element
     * AlarmLogInfoEx array; its first item is stored for onPostExecute.
     */
    final class SessionRestoreTask extends HikAsyncTask {
        private AlarmLogInfoEx alarmInfo;
        private Intent intent;

        SessionRestoreTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return loginAgain((AlarmLogInfoEx[]) params);
        }

        @Override
        public final void onPostExecute(Object result) {
            // A null result means the login failed or the stored credentials were incomplete, so
            // no retry happens.
            if (result != null) {
                LogUtil.debug("AndroidpnReceiver", "session失效后 重新获取状态信息");
                AndroidpnReceiver.this.checkCallStatusAndLaunch(AndroidpnReceiver.this.context, this.alarmInfo, this.intent);
            }
        }

        /**
         * Both access token and session key must be non-empty; the first login argument is
         * regonInfo followed by the access token. A VideoGoNetSDKException is printed and turns
         * into a null result.
         */
        private String loginAgain(AlarmLogInfoEx... alarmInfos) {
            this.alarmInfo = alarmInfos[0];
            LocalInfo.getInstance();
            String accessToken = LocalInfo.getAccessToken();
            LocalInfo.getInstance();
            String sessionKey = LocalInfo.getSessionKey();
            boolean empty = TextUtils.isEmpty(accessToken);
            String loginResult = null;
            if (!empty && !TextUtils.isEmpty(sessionKey)) {
                try {
                    loginResult = LoginController.getInstance().login(LocalInfo.getInstance().regonInfo + accessToken, sessionKey, null);
                    LogUtil.debug("AndroidpnReceiver", "session失效后 推送登录帐户成功");
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    LogUtil.debug("AndroidpnReceiver", "session失效后 推送登录帐户自动登录失败");
                }

                return loginResult;
            }
            LogUtil.debug("AndroidpnReceiver", "session失效 用户名和密码不齐全 消息推送不做登录..");
            return null;
        }
    }

    /**
     * Stops any running preview through StopPreviewEvent before opening CallActivity with the
     * device serial, channel, alarm time and calling id. Called from the foreground path and from
     * checkCallStatusAndLaunch on API levels other than 24 and 29 and above.
     */
    public static void startVideoIntercom(AlarmLogInfoEx alarmInfo, Context context) {
        LogUtil.debug("AndroidpnReceiver", "start video intercom");
        EventBus.getDefault().post(new StopPreviewEvent());
        Intent callIntent = new Intent(context, CallActivity.class);
        callIntent.addFlags(268435456);
        callIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmInfo.deviceSerial);
        callIntent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarmInfo.channelNo);
        callIntent.putExtra("com.videogo.ALARM_OCCUR_TIME", alarmInfo.alarmOccurTime);
        callIntent.putExtra("com.videogo.CALLING_ID", alarmInfo.callingId);
        AppLogger logger = AppLogger.INSTANCE;
        context.startActivity(callIntent);
    }

    @SuppressLint({"StringFormatMatches", "WrongConstant"})
    private void showCallNotification(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int notificationType = intent.getIntExtra("NOTIFICATION_TYPE", 0);
        int subType = intent.getIntExtra("NOTIFICATION_SUB_TYPE", 0);

        if (3 == notificationType
                && (subType == 3 || subType == 4 || subType == 20 || subType == 21 || subType == 100)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            AppLogger appLogger = AppLogger.INSTANCE;
            LogUtil.debug("AndroidpnReceiver", "创建Notification.Builder");
            builder.setSmallIcon(R.drawable.shipin7_alarm_msg_new);
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            builder.setPriority(2);
            builder.setDefaults(-1);
            // The uptime serves as both PendingIntent request code and notification id, so
            // successive notifications get distinct values; 5,000 ms of uptime gives 5000 for
            // both.
            int requestCode = (int) SystemClock.uptimeMillis();
            Uri ringtoneUri = null;
            String channelName;
            long[] vibrationPattern;
            if (subType == 3) {
                channelName = context.getString(R.string.incoming_call);
                builder.setContentTitle(context.getString(R.string.incoming_call));
                builder.setContentText(context.getString(R.string.video_intercom_push_calling_in));
                ringtoneUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + VolumeEnum.getRingtoneRaw());
                // Thirty 1000 ms entries: after a 1 s delay the device alternates 1 s on and 1 s
                // off, for 30 s of pattern in all.
                vibrationPattern = new long[]{1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L};
                if (Build.VERSION.SDK_INT >= 29) {
                    // The request code also goes into the intent, so the opened screen learns the
                    // id this notification is posted under.
                    intent.putExtra("NOTIFICATION_REQ_CODE", requestCode);
                    builder.setFullScreenIntent(PendingIntent.getActivity(context, requestCode, intent, 134217728), true).build();
                } else {
                    builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent, 134217728));
                    builder.build();
                }

                builder.setCategory("call");
            } else {
                channelName = context.getString(R.string.call_missed);
                builder.setContentTitle(context.getString(R.string.call_missed));
                builder.setContentText(context.getString(R.string.video_intercom_push_canceled));
                // Missed calls get no ringtone URI and no vibration pattern, which later selects
                // the fixed fallback channel id.
                builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent, 134217728));
                vibrationPattern = null;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; below that the builder's own defaults and priority
            // apply.
            if (Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
                NotificationChannel oldChannel = this.notificationChannel;
                if (oldChannel != null) {
                    // The previous channel is removed first because an app cannot change a
                    // channel's sound after creating it, so a new ringtone needs a new channel.
                    notificationManager.deleteNotificationChannel(oldChannel.getId());
                    AppLogger logger = AppLogger.INSTANCE;
                    StringBuilder deleteInfo = new StringBuilder("收到 后台呼叫 deleteNotificationChannel：");
                    deleteInfo.append(this.notificationChannel.getId());
                }

                // The ringtone URI doubles as channel id so each ringtone gets its own channel
                String channelId;
                if (ringtoneUri != null) {
                    channelId = ringtoneUri.toString();
                } else {
                    channelId = "";
                }
                // Reached only for missed calls, where ringtoneUri is null.
                if (channelId.isEmpty()) {
                    channelId = "be.quanovik.accesscontrol";
                }

                this.notificationChannel = new NotificationChannel(channelId, channelName, 4);
                AppLogger channelLogger = AppLogger.INSTANCE;
                LogUtil.debug("AndroidpnReceiver", "创建NotificationChannel");
                this.notificationChannel.setLightColor(-16711936);
                this.notificationChannel.enableLights(true);
                this.notificationChannel.setShowBadge(true);
                this.notificationChannel.enableVibration(true);
                if (vibrationPattern != null) {
                    this.notificationChannel.setVibrationPattern(vibrationPattern);
                    AppLogger logger = AppLogger.INSTANCE;
                    LogUtil.debug("AndroidpnReceiver", "收到 后台呼叫 设置震动时长");
                }

                if (ringtoneUri != null) {
                    this.notificationChannel.setSound(ringtoneUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    AppLogger logger = AppLogger.INSTANCE;
                    LogUtil.debug("AndroidpnReceiver", "收到 后台呼叫 设置呼叫铃声");
                }

                builder.setChannelId(channelId);
                AppLogger notifyLogger = AppLogger.INSTANCE;
                notificationManager.createNotificationChannel(this.notificationChannel);
            }

            // The id equals requestCode, so each post adds a new notification instead of replacing
            // the previous one.
            notificationManager.notify(requestCode, builder.build());
        }
    }
}
