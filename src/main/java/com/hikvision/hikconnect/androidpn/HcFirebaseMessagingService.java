/*
 * Handles Firebase Cloud Messaging callbacks: token refreshes and incoming data messages.
 * onNewToken unregisters the token kept in private shared preferences, then registers the new one
 * only while LocalInfo's gcmRunning flag is set, and saves it through saveTokenToLocal only when
 * registration succeeds. onMessageReceived copies recognized data keys into extras of one intent,
 * hands that intent to AnalyzePushMessageManager, logs a receive event for message type 3, and
 * broadcasts the intent to this app's own package. The remaining callbacks only log.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ezviz.ezvizlog.EzvizLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.SendException;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.alarm.BaseMessageInfo;
import com.videogo.androidpn.ServerRegisterUtil;
import com.videogo.log.AppPushFirebaseReceiverEvent;
import com.videogo.util.LogUtil;

import java.util.Map;
import java.util.Set;

import unnamed.LocalInfo;

public class HcFirebaseMessagingService extends FirebaseMessagingService {
    static final private String TAG = "MyFirebaseMsgService";
    private static final String FCM_SHARED_PREFERENCES_NAME = "com.firebase.messaging";
    private static final String EXTRA_FCM_TOKEN = "fcm_token";

    public HcFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Previously saved token is handed to the server util before the new one is registered
        SharedPreferences sp = getSharedPreferences(FCM_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String fcmToken = sp.getString(EXTRA_FCM_TOKEN, "");
        // getString falls back to "", so an empty value means no token was ever saved and there is
        // nothing to unregister.
        if (fcmToken != null && !"".equals(fcmToken) && fcmToken.length() > 0) {
            ServerRegisterUtil.unregisterToken(fcmToken);
        }
        if (s != null && !"".equals(s) && s.length() > 0) {
            LogUtil.debugLog(TAG, "new token: " + s);
            // When gcmRunning is false the new token is neither registered nor saved, although the
            // old one has already been unregistered above.
            if (!LocalInfo.getInstance().gcmRunning) {
                return;
            }

            // Only a successful registration is persisted, so after a failure the old token stays
            // in preferences and is unregistered again on the next refresh.
            if (ServerRegisterUtil.registerToken(s)) {
                LogUtil.debugLog(TAG, "sendRegistrationToServer: register succeed with token: " + s);
                saveTokenToLocal(s);
            } else {
                LogUtil.errorLog(TAG, "sendRegistrationToServer: register failed with token: " + s);
            }
        } else {
            LogUtil.warnLog(TAG, "onTokenRefresh: refreshedToken is null");
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.infoLog(TAG, "Received deleted messages notification");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        LogUtil.infoLog(TAG, "onMessageSent() called with: s = [" + s + "]");
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        // Each known SendException error code gets its own log line; any other code falls to
        // default, which logs the message id and the exception instead.
        switch (((SendException)e).getErrorCode()) {
            case SendException.ERROR_INVALID_PARAMETERS:
                LogUtil.errorLog(TAG, "onSendError() :  e = ERROR_INVALID_PARAMETERS");
                break;
            case SendException.ERROR_SIZE:
                LogUtil.errorLog(TAG, "onSendError() :  e = ERROR_SIZE");
                break;
            case SendException.ERROR_TOO_MANY_MESSAGES:
                LogUtil.errorLog(TAG, "onSendError() :  e = ERROR_TOO_MANY_MESSAGES");
                break;
            case SendException.ERROR_TTL_EXCEEDED:
                LogUtil.errorLog(TAG, "onSendError() :  e = ERROR_TTL_EXCEEDED");
                break;
            case SendException.ERROR_UNKNOWN:
                LogUtil.errorLog(TAG, "onSendError() :  e = ERROR_UNKNOWN");
                break;
            default:
                LogUtil.errorLog(TAG, "onSendError() called with: s = [" + s+ "]" + ", e = [" + e + "]");
                break;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        LogUtil.debugLog(TAG, "From: " + remoteMessage.getFrom());
        LogUtil.debugLog(TAG, "Message Notification : " + remoteMessage.getNotification());
        LogUtil.debugLog(TAG, "MessageId:" + remoteMessage.getMessageId());
        LogUtil.debugLog(TAG, "SentTime: " + remoteMessage.getSentTime());
        LogUtil.debugLog(TAG, "Message data payload: " + remoteMessage.getData());
        // NOTIFICATION_MESSAGE starts as "message" and is overwritten only if the payload carries
        // a "message" key.
        Intent intent = new Intent("be.quanovik.accesscontrol.NOTIFICATION_RECEIVED_ACTION");
        intent.putExtra("NOTIFICATION_MESSAGE", "message");
        Map<String, String> dataParams = remoteMessage.getData();
        String fcmServerTime = null, fcmVersion = null;
        if (dataParams != null && dataParams.size() != 0) {
            Set<String> keys = dataParams.keySet();
            // Five keys are recognized and each maps to one extra; any other key is ignored. "t"
            // and "ver" are also kept in locals so the receive event below can report them.
            for (String key : keys) {
                if ("id".equals(key)) {
                    intent.putExtra("NOTIFICATION_ID", dataParams.get(key));
                }
                if ("ext".equals(key)) {
                    intent.putExtra("NOTIFICATION_EXT", dataParams.get(key));
                }
                if ("message".equals(key)) {
                    intent.putExtra("NOTIFICATION_MESSAGE", dataParams.get(key));
                }
                if ("t".equals(key)) {
                    fcmServerTime = dataParams.get(key);
                    intent.putExtra("NOTIFICATION_SERVER_TIME", fcmServerTime);
                }
                if ("ver".equals(key)) {
                    fcmVersion = dataParams.get(key);
                    intent.putExtra("NOTIFICATION_VERSION", fcmVersion);
                }
            }

            // The analyzer reads the extras filled in above, so it must run after the loop; the
            // broadcast is sent whether or not it returns a result.
            BaseMessageInfo msg = AnalyzePushMessageManager.analyzePushMessage(getApplicationContext(), intent);
            if (msg != null) {
                if (msg.messageType == 3) {
                    // The logged value is the subtype shifted by one, e.g. a messageSubType of 0
                    // is logged as 1.
                    EzvizLog.log(new AppPushFirebaseReceiverEvent(dataParams.get("id"), msg.messageSubType + 1, fcmServerTime, fcmVersion));
                }
            }
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else {
            // A message without a data payload produces no broadcast and no analysis.
            LogUtil.errorLog(TAG, "onMessageReceived: remoteMessage.getData() is empty");
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so the
     * next onNewToken sees this token.
     */
    private void saveTokenToLocal(String refreshedToken) {
        LogUtil.debugLog(TAG, "saveTokenToLocal()  refreshedToken = [" + refreshedToken + "]");
        SharedPreferences sp = getSharedPreferences(FCM_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(EXTRA_FCM_TOKEN, refreshedToken);
        editor.apply();
    }
}
