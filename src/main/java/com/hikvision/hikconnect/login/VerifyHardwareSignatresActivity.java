/*
 * Runs the second login step, where the user types an SMS security code. On open it asks the
 * server for a code on a background thread. Results come back through MessageHandler on the UI
 * thread, which starts a 60-second countdown before the reget label can be clicked again. Finish
 * sends the code, together with account and password, to LoginController on another thread. On
 * success it updates LocalInfo, may start push, and opens a message screen or the main tab
 * according to the notification extras. Cancel and Back return to the login screen.
 */
package com.hikvision.hikconnect.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForBindReq;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CloudFileClient;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.LoginController;

/**
 * 验证硬件签名页
 */
public class VerifyHardwareSignatresActivity extends RootActivity implements
        View.OnClickListener {

    private Button cancelButton = null;
    private Button finishButton = null;
    private TextView verifyTipText = null;
    private EditText smsCodeEditText = null;
    private TextView regetText = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Holds the timer of the latest countdown so onDestroy can stop its ticks.
     */
    private Timer countdownTimer = null;

    /**
     * Credentials come from the intent extras, or from the fallback in onCreate; both background
     * threads read them, and the SMS request and the login must use the same pair.
     */
    String account = null;
    String password = null;
    /**
     * Created in onCreate on the main thread, so every message is handled on the UI thread;
     * sendMessage drops messages while it is null.
     */
    protected Handler handler = null;
    LocalInfo userInfo = null;
    /**
     * Passed through from a pushed notification; they decide which screen opens after a successful
     * login.
     */
    private String notificationExt = null;
    private String notificationMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        setContentView(R.layout.verify_hardware_signatres_page);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("account");
            password = bundle.getString("password");
            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }
        // If either value is null or empty and a LocalInfo instance exists, both are replaced by
        // the stored access token and session key.
        if((password == null || password.equals("") || account == null || account.equals(""))
                && LocalInfo.getInstance() != null){
            account = LocalInfo.getAccessToken();
            password = LocalInfo.getSessionKey();

        }
        handler = new MessageHandler();
        userInfo = LocalInfo.getInstance();

        LogUtil.debugLog("VerifyHardwareSignatresActivity", "account:" + account);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        finishButton = (Button) findViewById(R.id.finish_btn);
        verifyTipText = (TextView) findViewById(R.id.verify_hardware_tip_tv);
        smsCodeEditText = (EditText) findViewById(R.id.sms_code_et);
        regetText = (TextView) findViewById(R.id.reget_tv);

        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        regetText.setOnClickListener(this);

        StringBuffer stringBuffer = new StringBuffer();
        verifyTipText.setText(R.string.input_security_code_may_dalay);
        // The dialog cannot be cancelled by the user; only MessageHandler dismisses it, once a
        // request finishes.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        // The first code is requested as soon as the page opens, without a tap on reget.
        requestSmsCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further countdown ticks from posting to a destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                exitActivity();
                break;
            case R.id.finish_btn:
                // Declared final so the anonymous thread below can read it.
                final String smsCode = smsCodeEditText.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    showToast(R.string.hardware_fail_input_null_exception);
                    break;
                }
                // The network check runs before the dialog is shown, so a failure here only shows
                // a toast.
                if (!ConnectionDetector.isNetworkAvailable(VerifyHardwareSignatresActivity.this)) {
                    showToast(R.string.hardware_fail_network_exception);
                    break;
                }
                loadingDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        String sessionId = null;
                        // Reported when loginWithCode returns null without throwing; an exception
                        // replaces it with the server's code.
                        int errorCode = 100000;
                        try {
                            // The account gets the same region prefix as in requestSmsCode, so the
                            // code is checked against the account it was sent to.
                            String account_new = LocalInfo.getInstance().regonInfo + account;
                            String password_new = password;
                            sessionId = LoginController.getInstance().loginWithCode(account_new, password_new,"", smsCode);
                        } catch (VideoGoNetSDKException e) {
                            errorCode = e.getErrorCode();
                        }
                        // A non-null session id is the only success signal; login hooks run on
                        // this worker thread before the UI is told.
                        if (null != sessionId) {
                            Utils.onLoggedIn();
                            ShortcutUtils.initShortcuts();
                            // 更新本地信息
                            userInfo.onTouristLogin(sessionId, account, password);
                            sendMessage(MESSAGE_LOGIN_SUCCESS, 0);
                        } else {
                            sendMessage(MESSAGE_LOGIN_FAIL, errorCode);
                        }
                    }
                }.start();
                break;
            case R.id.reget_tv:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like Cancel: it opens the login screen instead of returning to the previous
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        ActivityUtils.openLogin((Activity) this);
        finish();
    }

    private void requestSmsCode() {
        // Without a network, no request is made and the reget label keeps its current state.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.hardware_fail_network_exception);
            return;
        }
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    CloudFileClient client = CloudFileClient.getInstance();
                    String accountWithRegion = LocalInfo.getInstance().regonInfo + account;
                    String plainPassword = password;
                    GetSmsBind smsBind = new GetSmsBind();
                    smsBind.setAccount(accountWithRegion);
                    // The SMS request sends an MD5 hash of the password, while loginWithCode gets
                    // the plain value.
                    smsBind.setPassword(MD5Util.getMD5String(plainPassword));
                    smsBind.setSmsType(0);
                    // The request counts as sent whenever this call returns without a
                    // VideoGoNetSDKException.
                    client.restfulClient.request(new GetSmsCodeForBindReq().buidParams(smsBind),
                            "/api/other/smsCode/bind", new GetSmsCodeForBindResp());
                    sendMessage(MESSAGE_SENDMSG_SUCCESS, 0);
                } catch (VideoGoNetSDKException e) {
                    int errorCode = e.getErrorCode();
                    LogUtil.debugLog("VerifyHardwareSignatresActivity", "errorCode:" + errorCode);
                    sendMessage(MESSAGE_SENDMSG_FAIL, errorCode);
                }
            }
        }.start();
    }

    /**
     * Every UI change for the background threads and the countdown timer happens here, keyed on
     * msg.what, with arg1 holding a count or an error code.
     */
    final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REGET_COUNT:
                    int count = msg.arg1;
                    regetText.setTextColor(Color.GRAY);
                    // For example, count 42 shows the reget text followed by "（42）" in full-width
                    // brackets.
                    String countString = VerifyHardwareSignatresActivity.this
                            .getString(R.string.hardware_reget_text)
                            + "（" + count + "）";
                    regetText.setText(countString);

                    break;
                case MESSAGE_REGET_COUNT_OVER:
                    resetRegetText();
                    break;
                case MESSAGE_LOGIN_SUCCESS:
                    loadingDialog.dismiss();
                    if (userInfo.messagePush) {
                        AndroidpnUtils.startPushService(VerifyHardwareSignatresActivity.this);
                    }
                    // An extra such as "2,abc" opens LeaveMessageListActivity, and "1,..." opens
                    // MessageActivity. A non-numeric or other first field leaves messageType at -1
                    // or another value, which opens the main tab with false. With no extras, the
                    // main tab opens with true.
                    if (notificationExt != null && !"".equals(notificationExt)) {
                        String[] exts = notificationExt.split(",");
                        int messageType = -1;
                        // A value made only of commas splits into an empty array, so this guard
                        // keeps exts[0] from throwing.
                        if (exts.length > 0) {
                            try {
                                messageType = Integer.parseInt(exts[0]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (messageType == 1 || messageType == 2) {
                            Class<?> msgCls = MessageActivity.class;
                            if (messageType == 1) msgCls = MessageActivity.class;
                            else if (messageType == 2) msgCls = LeaveMessageListActivity.class;
                            Intent intent = new Intent(VerifyHardwareSignatresActivity.this, msgCls);
                            intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                            intent.putExtra("NOTIFICATION_EXT", notificationExt);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in
                            // the task and clears the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            ActivityUtils.openMainTabOrEmpty(VerifyHardwareSignatresActivity.this, false);
                        }
                    } else {
                        ActivityUtils.openMainTabOrEmpty(VerifyHardwareSignatresActivity.this, true);
                    }
                    // The verify page always closes after a successful login, whichever screen was
                    // opened.
                    finish();
                    break;
                case MESSAGE_LOGIN_FAIL:
                    int errorCode = msg.arg1;
                    loadingDialog.dismiss();
                    // Only 101011 gets its own string; every other code is shown through
                    // showToastWithCount with login_fail.
                    switch (errorCode) {
                        case 101011:
                            showToastWithCount(R.string.register_verify_code_is_incorrect, errorCode);
                            break;
                        default:
                            showToastWithCount(R.string.login_fail, errorCode);
                            break;
                    }
                    break;
                case MESSAGE_SENDMSG_SUCCESS:
                    loadingDialog.dismiss();
                    TimerTask task = null;
                    // A new Timer is made for each successful send, and countdownTimer points at
                    // the latest one.
                    final Timer timer = new Timer();
                    countdownTimer = timer;
                    // The label stays unclickable until resetRegetText runs, at the end of the
                    // countdown or after a failed send.
                    regetText.setClickable(false);

                    task = new TimerTask() {
                        // Ticks at 1 s through 60 s post counts 59 down to 0. At 61 s count
                        // becomes -1, which posts the over message and stops the task and its
                        // timer.
                        int count = 60;

                        public void run() {
                            count--;
                            LogUtil.debugLog("timer", "" + count);
                            if (count != -1) {
                                VerifyHardwareSignatresActivity.this
                                        .sendMessage(MESSAGE_REGET_COUNT, count);
                            } else {
                                VerifyHardwareSignatresActivity.this
                                        .sendMessage(MESSAGE_REGET_COUNT_OVER, 0);
                                this.cancel();
                                timer.cancel();
                            }

                        }
                    };
                    // The first tick comes one second after scheduling, then one every second.
                    timer.schedule(task, 1000, 1000);
                    break;
                case MESSAGE_SENDMSG_FAIL:
                    int sendErrorCode = msg.arg1;
                    loadingDialog.dismiss();
                    // After a failed send the label is reset at once so the user can try again
                    // without waiting.
                    resetRegetText();
                    switch (sendErrorCode) {
                        case 101010:
                            showToast(R.string.obtain_verify_code_fail);
                            break;
                        case 101013:
                            showToast(R.string.user_name_not_exist);
                            break;
                        case 101014:
                            showToast(R.string.password_error);
                            break;
                        case 101060:
                            showToast(R.string.hardware_verify_account_not_bind_phone);
                            break;
                        default:
                            showToastWithCount(R.string.get_security_code_fail, sendErrorCode);
                            break;
                    }

                default:
                    break;
            }
        }

        /**
         * Restores the clickable blue reget label, undoing the grey countdown display.
         */
        private void resetRegetText() {
            regetText.setClickable(true);
            regetText.setTextColor(getResources().getColor(R.color.blue));
            regetText.setText(VerifyHardwareSignatresActivity.this
                    .getString(R.string.hardware_reget_text));
        }
    }

    /**
     * Can be called from any thread; the Message is handed to the main-thread handler, with arg2
     * always 0.
     */
    protected final void sendMessage(int what, int data1) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = data1;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes are compared only within MessageHandler; they just need to be distinct from
     * one another.
     */
    private static final int MESSAGE_REGET_COUNT = 1000;
    private static final int MESSAGE_REGET_COUNT_OVER = 1001;
    private static final int MESSAGE_LOGIN_SUCCESS = 1005;
    private static final int MESSAGE_LOGIN_FAIL = 1006;
    private static final int MESSAGE_SENDMSG_SUCCESS = 1004;
    private static final int MESSAGE_SENDMSG_FAIL = 1003;
}
