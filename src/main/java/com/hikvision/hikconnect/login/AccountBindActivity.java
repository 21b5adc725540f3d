/*
 * Binds an existing account (a user name, or a phone number with a region code) to a third-party
 * login named by an intent extra, then signs in with that third-party identity. attemptBind checks
 * the input and starts BindAccountTask, whose background step calls bindOAuth. A zero result makes
 * onPostExecute store the stored third-party uid and token in the shared LocalInfo and start a
 * plain thread that calls login. That thread reports back through BindMessageHandler, which opens
 * the main screen on success or maps the error code to a toast, the verify-code page, the
 * hardware-verification dialog or a return to the login page. The userName and password fields
 * keep the last attempted values, and the follow-up pages reuse them.
 */
package com.hikvision.hikconnect.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.open.common.OpenAccessInfoKeeper;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.password.RetrievePwdStepOne;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.ChoiceDialog;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.LoginController;

/**
 * 绑定动作处理类 <br />
 */
public class AccountBindActivity extends RootActivity implements View.OnClickListener {
    /**
     * Values of Message.what handled by BindMessageHandler; for the failure codes, arg1 carries
     * the numeric error code.
     */
    private static final int MSG_LOCAL_VALIDATE_USERNAME_FAIL = 3;
    private static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 4;
    private static final int MSG_LOGIN_SUCCESS = 5;
    private static final int MSG_LOGIN_FAIL = 6;
    private static final int MSG_GET_SERVER_INFO_FAIL = 8;
    /**
     * Dialog id used with showDialog and onCreateDialog; it is shown when either binding or login
     * reports 106002.
     */
    private static final int DIALOG_HARDWARE_VERIFY = 1110;
    /**
     * Request code for the area picker; it is sent as an extra and as the navigation request code,
     * and onActivityResult matches on it.
     */
    private static final int REQ_SELECT_AREA = 4098;
    /**
     * Extra key holding the third-party login type; it is read from the incoming intent and
     * forwarded to the bind task, the verify-code page and the password-retrieval page.
     */
    private static final String EXTRA_OPEN_LOGIN_OAUTH_CODE = "com.videogo.EXTRA_LOGIN_OAUTH";

    // 用户名输入框
    EditText usernameEdit = null;
    // 密码输入框
    private EditText passwordEdit = null;
    //用户名
    String userName = null;
    //密码
    private String password = null;
    //忘记密码按钮
    private TextView forgetPasswordText = null;
    //绑定按钮
    private Button bindButton = null;
    //取消按钮
    private Button cancelButton;
    //telcode 文本
    private TextView telCodeButton;
    //telcode EditText
    EditText regionEdit;
    //本地账户信息
    LocalInfo accountInfo = null;
    //切换登录方式的按钮
    private TextView changeLoginTypeText;
    // 处理登录结果的消息
    AccountBindActivity.BindMessageHandler messageHandler = null;
    /**
     * One non-cancelable loading dialog shared by both phases: it is shown for the bind request,
     * dismissed, then shown again for the login thread until dismissLoadingDialog runs.
     */
    private LoadingDialog loadingDialog11 = null;
    // 1: 手机号登录, 2: 用户名登录
    int loginType = 2;
    //当前的区域id
    private int currentAreaId = -1;
    // 传入的值已填入
    private boolean intentValuesRead = false;

    /**
     * 包含处理登录操作返回信息，如：成功、失败、错误信息等
     */
    final class BindMessageHandler extends Handler {
        /**
         * 处理登录操作返回信息，如：成功、失败、错误信息等
         */
        @Override
        public final void handleMessage(final Message msg) {
            // The handler is created in init during onCreate, so it uses the main looper; messages
            // posted from the login thread are therefore handled where UI calls are allowed.
            switch (msg.what) {
                case MSG_LOCAL_VALIDATE_USERNAME_FAIL:
                    final int errorCode1 = msg.arg1;
                    // 410001 gets the dedicated empty-name toast; any other code shows the generic
                    // name error with the code as a format argument.
                    if (errorCode1 == 410001) {
                        Utils.showToast(AccountBindActivity.this, R.string.login_user_name_is_null);
                    } else {
                        Utils.showToast(AccountBindActivity.this, R.string.login_user_name_error, msg.arg1);
                        LogUtil.d("AccountBindActivity", "handleLocalValidateUserNameFail->unknown error, errCode:" + errorCode1);
                    }
                    // Returns the cursor to the field that failed so the user can correct it at
                    // once.
                    focusUserNameField();
                    break;
                case MSG_LOCAL_VALIDATE_PASSWORD_FAIL:
                    final int errorCode2 = msg.arg1;
                    // 410007 gets the empty-password toast; other codes are shown through the
                    // generic password message.
                    if (errorCode2 == 410007) {
                        Utils.showToast(AccountBindActivity.this, R.string.login_password_is_null);
                    } else {
                        Utils.showToast(AccountBindActivity.this, R.string.login_password_error, msg.arg1);
                        LogUtil.d("AccountBindActivity", "handleLocalValidatePswFail->unknown error, errCode:" + errorCode2);
                    }
                    focusPasswordField();
                    break;
                case MSG_LOGIN_SUCCESS:
                    // On success the loading dialog is dismissed, push is started only if
                    // LocalInfo has messagePush enabled, and the main screen opens before this
                    // page finishes.
                    dismissLoadingDialog();
                    if (accountInfo.messagePush) {
                        // Push registration
                        AndroidpnUtils.startPush(AccountBindActivity.this);
                    }
                    ActivityUtils.openMainTabOrEmpty(AccountBindActivity.this, true);
                    AccountBindActivity.this.finish();
                    break;
                case MSG_LOGIN_FAIL:
                    dismissLoadingDialog();
                    final int errorCode = msg.arg1;
                    // Most login failures show a toast and then leave through exitBindPage (login
                    // page plus finish). 101015 and 106002 instead open the verify-code page or
                    // the hardware dialog, and this page stays open.
                    switch (errorCode) {
                        case 101013:
                            Utils.showToast(AccountBindActivity.this, R.string.login_user_name_error);
                            exitBindPage();
                            break;
                        case 101014:
                            Utils.showToast(AccountBindActivity.this, R.string.login_password_error);
                            exitBindPage();
                            break;
                        case 101016:
                            Utils.showToast(AccountBindActivity.this, R.string.login_fail_user_freeze);
                            exitBindPage();
                            break;
                        case 101015:
                            // The verify-code page receives the userName and password captured by
                            // the last attemptBind.
                            openVerifyCodeActivity();
                            break;
                        case 106002:
                            showDialog(DIALOG_HARDWARE_VERIFY);
                            break;
                        case 99991:
                            Utils.showToast(AccountBindActivity.this, R.string.login_fail_network_exception);
                            exitBindPage();
                            break;
                        case 99999:
                            Utils.showToast(AccountBindActivity.this, R.string.login_fail_server_exception);
                            exitBindPage();
                            break;
                        default:
                            // Unmapped codes show the generic failure text with the code filled in
                            // and are logged.
                            Utils.showToast(AccountBindActivity.this, R.string.login_fail, errorCode);
                            exitBindPage();
                            LogUtil.d("AccountBindActivity", "default, errCode:" + errorCode);
                            break;
                    }
                    break;
                case MSG_GET_SERVER_INFO_FAIL:
                    // arg1 is passed as the format argument of the server-info error text.
                    Utils.showToast(AccountBindActivity.this, R.string.get_server_info_eror, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @see {@link Activity#onCreate}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: init runs after setContentView because it looks up views and may
        // start a bind straight away.
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        // Add current activity to manage list
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        // Set contentView layout
        setContentView(R.layout.account_bind_page);
        // Init
        init();
    }

    /**
     * 界面初始化，包括控件初始化<br/>
     */
    private void init() {
        // The handler and the loading dialog must exist before refreshLoginTypeView, because that
        // call can invoke attemptBind, and BindAccountTask.onPreExecute shows loadingDialog11.
        accountInfo = LocalInfo.getInstance();
        messageHandler = new AccountBindActivity.BindMessageHandler();
        loadingDialog11 = new LoadingDialog(this);
        // Not cancelable, so the dialog stays up for the whole bind and login; the code dismisses
        // it explicitly.
        loadingDialog11.setCancelable(false);
        // page info
        Intent intent = getIntent();
        String oAuthType = intent.getStringExtra(EXTRA_OPEN_LOGIN_OAUTH_CODE);
        // android views assignment
        usernameEdit = (EditText) findViewById(R.id.username_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        forgetPasswordText = (TextView) findViewById(R.id.forgetPsw_tv);
        bindButton = (Button) findViewById(R.id.bind_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        telCodeButton = (TextView) findViewById(R.id.tel_code_btn);
        regionEdit = (EditText) findViewById(R.id.regon_edit);
        changeLoginTypeText = (TextView) findViewById(R.id.changeLoginType);
        // android views listener
        forgetPasswordText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeLoginTypeText.setOnClickListener(this);
        telCodeButton.setOnClickListener(this);
        //初始化页面状态与值
        refreshLoginTypeView();
    }

    /**
     * 转换登录类型
     */
    private void refreshLoginTypeView() {
        // Type 1 (phone) shows the region button and field, prefilled from LocalInfo.regonInfo,
        // and opens the keyboard on the region field. Type 2 hides the region and clears it, so
        // the bind task sends the name alone: with region "" and name "alice", bindOAuth gets
        // "alice".
        if (loginType == 1) {
            telCodeButton.setVisibility(View.VISIBLE);
            regionEdit.setText(LocalInfo.getInstance().regonInfo);
            changeLoginTypeText.setText(R.string.login_type_name);
            regionEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            usernameEdit.setHint(R.string.login_type_phone_hint);

            //弹出输入法
            regionEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(regionEdit, 0);
        } else if (loginType == 2) {
            telCodeButton.setVisibility(View.GONE);
            changeLoginTypeText.setText(R.string.login_type_phone);
            // 区号
            regionEdit.setVisibility(View.GONE);
            regionEdit.setText("");
            findViewById(R.id.regon_line).setVisibility(View.GONE);
            // 用户名
            usernameEdit.setHint(R.string.login_type_name_hint);

            //弹出输入法
            usernameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(usernameEdit, 0);
        }
        //读取传入的值
        // Only when the page opens, so that a login type switch keeps what the user typed.
        if (!intentValuesRead) {
            intentValuesRead = true;
            // These extras overwrite the fields. loginType starts at 2, so the region field is
            // hidden at this point, yet the text from the "regon" extra is still prepended to the
            // account by the bind task.
            usernameEdit.setText(getIntent().getStringExtra("phone_no_key"));
            passwordEdit.setText(getIntent().getStringExtra("pwd_key"));
            regionEdit.setText(getIntent().getStringExtra("regon"));
            // 传入了账号时直接发起绑定
            if (!TextUtils.isEmpty(getIntent().getStringExtra("phone_no_key"))) {
                attemptBind();
            }
        }

    }

    /**
     * @see {@link Activity#onClick}
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bind_btn:
                attemptBind();
                break;
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.changeLoginType:
                // The toggle flips between 1 and 2 and clears the account and region text but
                // keeps the password; other loginType values are left unchanged.
                if (loginType == 1) {
                    loginType = 2;
                } else if (loginType == 2) {
                    loginType = 1;
                }
                usernameEdit.setText("");
                regionEdit.setText("");
                refreshLoginTypeView();
                break;
            case R.id.tel_code_btn:
                // Opens the area picker by route with currentAreaId (-1 until one is picked); the
                // chosen area comes back in onActivityResult.
                ARouter.getInstance().build("/account/areaSelection")
                        .withInt("key_current_id", currentAreaId)
                        .withInt("requestCode", REQ_SELECT_AREA)
                        .navigation(this, REQ_SELECT_AREA);
                break;
            case R.id.forgetPsw_tv:
                ChoiceDialog.show(this,
                        getResources().getStringArray(R.array.forget_pwd_array),
                        new ChoiceDialog.OnItemSelectedListener() {
                            @Override
                            public final void onItemSelected(int pos) {
                                // List item 0 opens retrieval by user name (type 2) and item 1 by
                                // phone (type 1), following gotoPage's parameter convention.
                                if (pos == 0) {
                                    gotoPage(2);
                                } else if (pos == 1) {
                                    gotoPage(1);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到找回密码页面
     *
     * @param type 找回方式，1 为手机号，2 为用户名
     */
    private void gotoPage(int type) {
        // The typed account is forwarded only when the retrieval type matches the current login
        // type, so a phone number is never passed as a user name. The region text is added only
        // for phone retrieval.
        userName = usernameEdit.getText().toString().trim();
        Bundle bundle = new Bundle();
        if (type == loginType) {
            bundle.putString("userName", userName);
        }
        bundle.putInt("loginType", type);
        if (type == 1) {
            bundle.putString("regonText", regionEdit.getText().toString().trim());
        }
        Intent intent = new Intent(this, RetrievePwdStepOne.class);
        intent.putExtra(EXTRA_OPEN_LOGIN_OAUTH_CODE, getIntent().getStringExtra(EXTRA_OPEN_LOGIN_OAUTH_CODE));
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only OK results from the area picker are handled; a result without an areaItem changes
        // nothing.
        if (reqCode == REQ_SELECT_AREA && resCode == RESULT_OK) {
            AreaItem mCurrentArea;
            if ((mCurrentArea = (AreaItem) data.getSerializableExtra("areaItem")) != null) {
                regionEdit.setText(mCurrentArea.getTelephoneCode());
                // Places the cursor after the inserted telephone code.
                regionEdit.setSelection(mCurrentArea.getTelephoneCode().length());

                // Kept so the next picker launch receives the current selection.
                currentAreaId = mCurrentArea.getId();
                usernameEdit.requestFocus();
                // After focus moves to the account field, the keyboard is requested on the main
                // thread with a 300 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(usernameEdit, 0);
                    }
                }, 300);
            }
        }
    }

    /**
     * 当需要验证码验证时，跳转到验证码验证页面<br /> {@link VerifyCodeActivity}
     */
    private void openVerifyCodeActivity() {
        // Uses the credentials captured by attemptBind together with the oauth extra; this page is
        // not finished, so it stays beneath the verify-code page.
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("password", password);
        bundle.putString(EXTRA_OPEN_LOGIN_OAUTH_CODE, getIntent()
                .getStringExtra(EXTRA_OPEN_LOGIN_OAUTH_CODE));
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 校验用户名和密码是否为空，网络可用时发起绑定
     */
    private void attemptBind() {
        // Store values at the time of the login attempt.
        userName = usernameEdit.getText().toString().trim();
        // The name is trimmed but the password is not, so spaces in a password are kept. An empty
        // field returns before the network check, and with no network only a toast is shown.
        if (userName.equals("")) {
            Utils.showToast(this, R.string.login_user_name_is_null);
            focusUserNameField();
            return;
        }
        password = passwordEdit.getText().toString();
        if (password.equals("")) {
            Utils.showToast(this, R.string.login_password_is_null);
            focusPasswordField();
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.binding_fause_network);
        } else {
            // Parameter order must match doInBackground: name, password, oauth type, then the
            // untrimmed region text.
            new BindAccountTask(this).execute(userName, password, getIntent()
                    .getStringExtra(EXTRA_OPEN_LOGIN_OAUTH_CODE), regionEdit.getText().toString());
        }
    }

    private void focusPasswordField() {
        passwordEdit.requestFocus();
        // Collapses any selection to its end while keeping the cursor position.
        passwordEdit.setSelection(passwordEdit.getSelectionEnd());
    }

    private void focusUserNameField() {
        usernameEdit.requestFocus();
        usernameEdit.setSelection(usernameEdit.getSelectionEnd());
    }


    private void dismissLoadingDialog() {
        // The dismiss is skipped once the activity is finishing.
        if (!isFinishing()) {
            loadingDialog11.dismiss();
        }
    }

    /**
     * 返回登录页并关闭当前页面
     */
    private void exitBindPage() {
        // Used after a failed login: the login page opens and this page closes.
        ActivityUtils.openLogin((Activity) this);
        finish();
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_HARDWARE_VERIFY:
                // The negative button passes the attempted account and password to signature
                // verification and closes this page. The cancel button and back-cancel do nothing,
                // so the user stays on the form.
                return new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.hardware_verfy_tip))
                        .setNegativeButton(R.string.hardware_verfy_now,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("account", userName);
                                        bundle.putString("password", password);
                                        ActivityUtils.openVerifySignature(AccountBindActivity.this, bundle);
                                        finish();
                                    }
                                })
                        .setPositiveButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).create();
            default:
                break;
        }
        // Ids other than the hardware dialog produce no dialog.
        return null;
    }

    @Deprecated
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        if (id == DIALOG_HARDWARE_VERIFY) {
            if (dialog != null) {
                removeDialog(DIALOG_HARDWARE_VERIFY);
                // Centers the message text of the hardware dialog's built-in message view.
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the soft keyboard while some view holds focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 将第三方账号与输入的账号绑定，成功后用第三方账号登录<br />
     */
    final class BindAccountTask extends HikAsyncTask<String, Void, Integer> {

        /**
         * The parameters are copied here so that onPostExecute reloads access info for the same
         * oauth type that was bound.
         */
        private String userName;
        private String password;
        private String oauthType;
        private String regionCode;
        private Context context;

        /**
         * The context is used only to load the stored third-party access info.
         */
        public BindAccountTask(Context context) {
            this.context = context;
        }

        /**
         * 提交绑定请求。
         *
         * @param params 用户名，密码，第三方登录类型，区号
         * @return 0 表示成功，否则为错误码
         */
        @Override
        public final Integer doInBackground(final String... params) {
            userName = params[0];
            password = params[1];
            oauthType = params[2];
            regionCode = params[3];
            int errorCode = 0;
            try {
                // The uid and token saved earlier for this oauth type go to bindOAuth with the
                // region code joined in front of the name. A false result maps to 99996, an SDK
                // exception to its own code, and 0 means the bind succeeded.
                OpenAccessInfo keeper = OpenAccessInfoKeeper.loadAccessInfo(context, oauthType);
                LoginController loginController = LoginController.getInstance();
                boolean result = loginController.bindOAuth(regionCode + userName, password, oauthType, keeper.uid, keeper.accessToken);
                if (!result) {
                    errorCode = 99996;
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return errorCode;
        }

        /**
         * {@link HikAsyncTask#onPreExecute}.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The dialog covers the whole background request.
            loadingDialog11.show();
        }

        /**
         * {@link HikAsyncTask#onPostExecute}.
         */
        @Override
        public final void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed first and shown again only on the success path, so it also
            // covers the login thread.
            loadingDialog11.dismiss();
            if (result == 0) {
                // The third-party uid, token and type are written into LocalInfo before login is
                // attempted.
                OpenAccessInfo keepInfo = OpenAccessInfoKeeper.loadAccessInfo(context, oauthType);
                final String uid = keepInfo.uid;
                final String accessToken = keepInfo.accessToken;
                if (accountInfo != null) {
                    accountInfo.setUserName(uid);
                    accountInfo.setSessionKey(accessToken);
                    accountInfo.setOauthToken(oauthType);
                }
                loadingDialog11.show();
                // Login runs on its own thread and reports only through messageHandler. errCode
                // stays 100000 when login returns null without throwing.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        String service = null;
                        int errCode = 100000;
                        try {
                            LoginController loginController = LoginController.getInstance();
                            service = loginController.login(uid, accessToken, null);
                        } catch (VideoGoNetSDKException e) {
                            errCode = e.getErrorCode();
                        }
                        if (service != null) {
                            Utils.onLoginSuccess();
                            ShortcutUtils.initShortcuts();
                            // LocalInfo records the tourist login before success is posted, so the
                            // main screen opened by the handler sees the new session.
                            accountInfo.onTouristLogin(service, uid, accessToken);
                            messageHandler.obtainMessage(MSG_LOGIN_SUCCESS).sendToTarget();
                        } else {
                            messageHandler.obtainMessage(MSG_LOGIN_FAIL, errCode, 0).sendToTarget();
                        }
                    }
                };
                thread.start();
                return;
            }
            // Unlike login failures, bind failures keep this page open and mostly refocus the
            // field involved. 101015 and 106002 are routed the same way as in the handler.
            switch (result) {
                case 99991:
                    Utils.showToast(AccountBindActivity.this, R.string.binding_fause_network);
                    break;
                case 106002:
                    showDialog(DIALOG_HARDWARE_VERIFY);
                    break;
                case 109101:
                    Utils.showToast(AccountBindActivity.this, R.string.Too_many_failed_attempts);
                    focusUserNameField();
                    break;
                case 101013:
                    Utils.showToast(AccountBindActivity.this, R.string.login_user_name_error);
                    focusUserNameField();
                    break;
                case 101014:
                    Utils.showToast(AccountBindActivity.this, R.string.login_password_error);
                    focusPasswordField();
                    break;
                case 101015:
                    openVerifyCodeActivity();
                    break;
                case 101016:
                    Utils.showToast(AccountBindActivity.this, R.string.login_fail_user_freeze);
                    focusUserNameField();
                    break;
                case 109103:
                    Utils.showToast(AccountBindActivity.this, R.string.third_password_error);
                    break;
                case 109104:
                    Utils.showToast(AccountBindActivity.this, R.string.third_unsupport);
                    break;
                case 109105:
                    OpenService.OAuthType oAuth = OpenService.OAuthType.getOAuthType(oauthType);
                    // The already-bound message needs the third-party display name, so an
                    // unrecognized type shows nothing.
                    if (oAuth != null) {
                        Utils.showToastText(AccountBindActivity.this, AccountBindActivity.this.getString(R.string.third_already_binded,
                                AccountBindActivity.this.getString(oAuth.getTextResId())));
                    }
                    break;
                default:
                    Utils.showToast(AccountBindActivity.this, R.string.binding_fause_exception, result);
                    break;
            }
        }
    }

}
