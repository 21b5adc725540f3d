/*
 * Screen where the user enters a security code, either to bind this device to a logged-in account
 * or to finish a code-based login. onCreate wires the views, starts a 60-second countdown that
 * locks the resend link, and enables the confirm button only while the code field has text. Clicks
 * start requests through RxJava observables or a background thread. Their outcomes are handled
 * either in the subscriber callbacks or as result codes that sendResult posts to ResultHandler on
 * the main thread. A successful resend restarts the countdown through that handler, and onDestroy
 * stops the timer and drops pending tick messages.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ez.stream.MD5Util;
import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CallModeUtil;
import unnamed.LocalInfo;
import unnamed.LoginController;
import unnamed.TerminalBindEvent;
import rx.Observable;
import rx.Subscriber;
import unnamed.TerminalValidateState;

public class TerminalValidateCompleteActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TerminalValidateComplet";
    /**
     * Shared LocalInfo singleton, read for the login type, regonInfo, and this device's hardware
     * code and encoded model.
     */
    LocalInfo accountInfo;
    @BindView(R.id.terminal_validate_complete)
    TextView mCompleteTv;
    @BindView(R.id.retry_get_validate_code)
    TextView mRetryGetCodeTv;
    @BindView(R.id.terminal_validate_code_et)
    ClearEditText mTerminalVaildateCodeEt;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.validate_hint_tv)
    TextView mValidateHintTv;
    /**
     * Receives the messages built by sendResult. It is created in onCreate, so a sendResult call
     * made before then does nothing.
     */
    protected ResultHandler resultHandler = null;
    private ITerminalBindBiz terminalBindBiz;
    /**
     * Timer for the current countdown. startCountdown replaces it each time, and onDestroy cancels
     * it.
     */
    private Timer mCountdownTimer;
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "msg:what:" + msg.what);
            // A positive value shows the remaining seconds and keeps the link unclickable. For
            // example, msg.what 59 renders the re-get label followed by （59）. A value of 0 or -1
            // restores the plain label and makes the link clickable again.
            if (msg.what > 0) {
                TerminalValidateCompleteActivity.this.mRetryGetCodeTv.setText(TerminalValidateCompleteActivity.this.getString(R.string.register_reget_verify_code) + "（" + msg.what + "）");
                TerminalValidateCompleteActivity.this.mRetryGetCodeTv.setClickable(false);
            } else {
                TerminalValidateCompleteActivity.this.mRetryGetCodeTv.setText(TerminalValidateCompleteActivity.this.getString(R.string.register_reget_verify_code));
                TerminalValidateCompleteActivity.this.mRetryGetCodeTv.setClickable(true);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_vaildate_complete_page);
        ButterKnife.bind(this);
        this.mTitleBar.setTitle(R.string.input_security_code);
        this.mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TerminalValidateCompleteActivity.this.finish();
            }
        });
        this.accountInfo = LocalInfo.getInstance();
        // One biz instance serves both the resend request and the bind request.
        this.terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
        this.resultHandler = new ResultHandler();
        // The countdown starts at once, so the resend link is locked for the first 60 seconds the
        // screen is open.
        startCountdown();
        this.mCompleteTv.setOnClickListener(this);
        this.mRetryGetCodeTv.setOnClickListener(this);
        this.mTerminalVaildateCodeEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked here. Any non-empty text enables the confirm button.
                if (editable.length() > 0) {
                    TerminalValidateCompleteActivity.this.mCompleteTv.setEnabled(true);
                } else {
                    TerminalValidateCompleteActivity.this.mCompleteTv.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_get_validate_code:
                // The channel only changes which user-action event is logged. The request that
                // follows is the same for both.
                if (TerminalValidateState.getInstance().channel.equals("PHONE")) {
                    EzvizLog.log(new AppUserActionEvent(170027));
                } else {
                    EzvizLog.log(new AppUserActionEvent(170026));
                }
                showLoadingIndefinite();
                String userId = LocalInfo.getAccessToken();
                // With loginType 1 the user id is regonInfo followed by the access token.
                // Otherwise it is the access token alone.
                if (this.accountInfo.loginType == 1) {
                    userId = this.accountInfo.regonInfo + LocalInfo.getAccessToken();
                }
                // The session key is sent as its MD5 string. The last argument is true only when
                // AppConfig.loginVerifyType holds 1.
                Observable observable = this.terminalBindBiz.terminalBindValidateByPhoneOrEmail(userId, MD5Util.getMD5String(LocalInfo.getSessionKey()), 0, AppConfig.loginVerifyType.getValue().intValue() == 1).observeOn(Utils.getObserveScheduler());
                observable.subscribe(new Subscriber() {
                    public final void onError(Throwable e) {
                        LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "e" + e);
                        TerminalValidateCompleteActivity.this.dismissLoading();
                        if (e instanceof VideoGoNetSDKException) {
                            int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                            // Each known error code gets its own toast. Any other code is passed
                            // to showToastWithCount together with the generic get-code failure
                            // text. Errors that are not VideoGoNetSDKException get that text
                            // without a code.
                            switch (errorCode) {
                                case 101010:
                                    TerminalValidateCompleteActivity.this.showToast(R.string.obtain_verify_code_fail);
                                    return;
                                case 101013:
                                    TerminalValidateCompleteActivity.this.showToast(R.string.user_name_not_exist);
                                    return;
                                case 101014:
                                    TerminalValidateCompleteActivity.this.showToast(R.string.password_error);
                                    return;
                                case 101060:
                                    TerminalValidateCompleteActivity.this.showToast(R.string.hardware_verify_account_not_bind_phone);
                                    return;
                                default:
                                    TerminalValidateCompleteActivity.this.showToastWithCount(R.string.get_security_code_fail, errorCode);
                                    return;
                            }
                        } else {
                            TerminalValidateCompleteActivity.this.showToast(R.string.get_security_code_fail);
                        }
                    }

                    public final void onNext(Object o) {
                        TerminalValidateCompleteActivity.this.dismissLoading();
                        // Success is routed through ResultHandler as 1004, which calls
                        // startCountdown and locks the resend link for another 60 seconds.
                        TerminalValidateCompleteActivity.this.sendResult(1004, 0);
                    }

                    public final void onCompleted() {
                    }
                });
                return;
            case R.id.terminal_validate_complete:
                EzvizLog.log(new AppUserActionEvent(170028));
                // With a logged-in session and call mode enabled, the entered code binds this
                // device's hardware code and encoded model to the account. Otherwise the code is
                // used to log in further down. The bind path does not repeat the empty-code check
                // and relies on the button being disabled while the field is empty.
                if (LocalInfo.hasLoggedInSession() && CallModeUtil.INSTANCE.isCallEnabled()) {
                    showLoadingIndefinite();
                    LogUtil.debugLog(TAG, this.mTerminalVaildateCodeEt.getText().toString() + "getHardwareCode:" + this.accountInfo.getHardwareCode() + "name:" + this.accountInfo.getEncodedHardwareModel() + "未加密 name:" + LocalInfo.getHardwareName());
                    Observable observable2 = this.terminalBindBiz.terminalBind(this.mTerminalVaildateCodeEt.getText().toString(), this.accountInfo.getHardwareCode(), this.accountInfo.getEncodedHardwareModel()).observeOn(Utils.getObserveScheduler());
                    observable2.subscribe(new Subscriber() {
                        public final void onError(Throwable e) {
                            LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "e" + e);
                            TerminalValidateCompleteActivity.this.dismissLoading();
                            if (e instanceof VideoGoNetSDKException) {
                                int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                                // 101012 shares the default branch, so it gets the generic
                                // operation-failure toast with its code.
                                switch (errorCode) {
                                    case 101011:
                                        TerminalValidateCompleteActivity.this.showToast(R.string.verify_code_error_sms);
                                        return;
                                    case 101012:
                                    default:
                                        TerminalValidateCompleteActivity.this.showToastWithCount(R.string.operational_fail, errorCode);
                                        return;
                                    case 101021:
                                        TerminalValidateCompleteActivity.this.showToast(R.string.register_para_exception);
                                        return;
                                }
                            } else {
                                TerminalValidateCompleteActivity.this.showToast(R.string.operational_fail);
                            }
                        }

                        public final void onNext(Object o) {
                            TerminalValidateCompleteActivity.this.dismissLoading();
                            LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "validateType:" + TerminalValidateState.getInstance().validateType);
                            // Bind success posts a TerminalBindEvent carrying the shared
                            // validateType, then closes this screen without going through
                            // ResultHandler.
                            EventBus.getDefault().post(new TerminalBindEvent(TerminalValidateState.getInstance().validateType));
                            TerminalValidateCompleteActivity.this.finish();
                        }

                        public final void onCompleted() {
                        }
                    });
                    return;
                }
                // The empty-input and network checks apply only to the login path.
                final String inputCode = this.mTerminalVaildateCodeEt.getText().toString();
                if (TextUtils.isEmpty(inputCode)) {
                    showToast(R.string.hardware_fail_input_null_exception);
                    return;
                } else if (ConnectionDetector.isNetworkAvailable(this)) {
                    showLoadingIndefinite();
                    // loginWithCode is called synchronously on a plain thread. Its outcome reaches
                    // the UI only through sendResult, whose handler runs on the main thread.
                    new Thread() {
                        @Override
                        public final void run() {
                            // errCode starts at 100000. If loginWithCode returns null without
                            // throwing, 1002 is still sent with that value.
                            int errCode = 100000;
                            String sessionId = null;
                            try {
                                String phoneOrEmail = TerminalValidateCompleteActivity.this.accountInfo.regonInfo;
                                LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "登陆参数：" + phoneOrEmail);
                                LoginController instance = LoginController.getInstance();
                                // The login id is built the same way as the loginType 1 user id in
                                // the resend branch. Here the session key is passed as is, not as
                                // its MD5 string.
                                String str = TerminalValidateCompleteActivity.this.accountInfo.regonInfo + LocalInfo.getAccessToken();
                                sessionId = instance.loginWithCode(str, LocalInfo.getSessionKey(), "", inputCode);
                            } catch (VideoGoNetSDKException e) {
                                errCode = e.getErrorCode();
                            }
                            // Any non-null session id counts as success. The app-wide login hooks
                            // and shortcut setup run first, then the tourist login is stored with
                            // the current access token and session key, and then 1001 is sent.
                            if (sessionId != null) {
                                Utils.onLoginSuccess();
                                ShortcutUtils.initShortcuts();
                                String accessToken2 = LocalInfo.getAccessToken();
                                String sessionKey = LocalInfo.getSessionKey();
                                TerminalValidateCompleteActivity.this.accountInfo.onTouristLogin(sessionId, accessToken2, sessionKey);
                                TerminalValidateCompleteActivity.this.sendResult(1001, 0);
                                return;
                            } else {
                                TerminalValidateCompleteActivity.this.sendResult(1002, errCode);
                            }
                        }
                    }.start();
                    return;
                } else {
                    showToast(R.string.hardware_fail_network_exception);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Cancels any earlier timer so only one countdown ticks, then schedules a task that first runs
     * after one second and repeats every second.
     */
    private void startCountdown() {
        if (this.mCountdownTimer != null) {
            this.mCountdownTimer.cancel();
        }
        final Timer timer = new Timer();
        this.mCountdownTimer = timer;
        timer.schedule(new TimerTask() {
            // The counter lives in the task, so each restart begins again at 60.
            int countdown = 60;

            @Override
            public final void run() {
                // The counter is decremented before it is sent. The first message is 59, 0 arrives
                // after 60 seconds, and the next tick sends -1 and cancels both the task and the
                // timer.
                this.countdown--;
                LogUtil.debugLog("timer", "" + this.countdown);
                Message msg = Message.obtain();
                if (this.countdown != -1) {
                    msg.what = this.countdown;
                } else {
                    msg.what = -1;
                    cancel();
                    timer.cancel();
                }
                TerminalValidateCompleteActivity.this.timerHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    /**
     * Stops further ticks and clears any queued label updates so they are not applied after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (this.mCountdownTimer != null) {
            this.mCountdownTimer.cancel();
        }
        this.timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Packs the result code into what and the error code into arg1, with arg2 always 0. It can be
     * called from any thread because the handler processes the message on its own looper.
     */
    protected final void sendResult(int resultCode, int errorCode) {
        if (this.resultHandler != null) {
            Message msg = Message.obtain();
            msg.what = resultCode;
            msg.arg1 = errorCode;
            msg.arg2 = 0;
            this.resultHandler.sendMessage(msg);
        }
    }

    /**
     * Main-thread dispatcher for results. 1001 is login success, 1002 is login failure with the
     * code in arg1, 1003 maps an error code in arg1 to a get-code failure toast, and 1004 is
     * resend success.
     */
    final class ResultHandler extends Handler {
        ResultHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    dismissLoading();
                    LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "开始删除，" + TerminalValidateState.getInstance().terminalCode + "myCode:" + LocalInfo.getInstance().getHardwareCode());
                    // For validateType 4, the binding between the stored terminalCode and this
                    // device's hardware code is deleted first. The main tab opens only when that
                    // delete emits a result, no TerminalBindEvent is posted, and this screen is
                    // not finished on this branch.
                    if (TerminalValidateState.getInstance().validateType == 4) {
                        Observable observable = BizFactory.create(ITerminalBindBiz.class).deleteBindTerminals("", "", TerminalValidateState.getInstance().terminalCode, LocalInfo.getInstance().getHardwareCode()).observeOn(Utils.getObserveScheduler());
                        observable.subscribe(new Subscriber() {
                            public final void onError(Throwable e) {
                                LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "e" + e);
                            }

                            public final void onNext(Object o) {
                                LogUtil.debugLog(TerminalValidateCompleteActivity.TAG, "登陆验证成功，接下来进行删除成功");
                                ActivityUtils.openMainTabOrEmpty(TerminalValidateCompleteActivity.this, true);
                            }

                            public final void onCompleted() {
                            }
                        });
                        return;
                    }
                    // For every other validateType, the bind event is posted, the main tab is
                    // opened and this screen is closed.
                    EventBus.getDefault().post(new TerminalBindEvent(TerminalValidateState.getInstance().validateType));
                    ActivityUtils.openMainTabOrEmpty(TerminalValidateCompleteActivity.this, true);
                    TerminalValidateCompleteActivity.this.finish();
                    return;
                case 1002:
                    dismissLoading();
                    // 101011 gets the incorrect-code message. Any other code gets the general
                    // login failure message, each shown with its code.
                    if (msg.arg1 == 101011) {
                        showToastWithCount(R.string.register_verify_code_is_incorrect, msg.arg1);
                        return;
                    } else {
                        showToastWithCount(R.string.login_fail, msg.arg1);
                        return;
                    }
                case 1003:
                    switch (msg.arg1) {
                        case 101010:
                            showToast(R.string.obtain_verify_code_fail);
                            return;
                        case 101013:
                            showToast(R.string.user_name_not_exist);
                            return;
                        case 101014:
                            showToast(R.string.password_error);
                            return;
                        case 101060:
                            showToast(R.string.hardware_verify_account_not_bind_phone);
                            return;
                        default:
                            showToastWithCount(R.string.get_security_code_fail, msg.arg1);
                            return;
                    }
                case 1004:
                    TerminalValidateCompleteActivity.this.startCountdown();
                    return;
                default:
                    return;
            }
        }
    }
}
