/*
 * Runs the account login screen. On resume it fills the name and password fields from LocalInfo,
 * and the user can toggle between two login types; type 1 shows a region-code field whose text is
 * put in front of the name. On the login tap it checks the input, saves it through LoginPresenter
 * and subscribes to the presenter's login call. Success goes to onLoginSuccess, which prepares the
 * session, loads cameras and opens the next screen before finishing; failures go to handleError,
 * which turns the error code into a toast, a follow-up screen or a dialog. userName, password,
 * loginType and oauthToken are shared across these callbacks.
 */
package com.hikvision.hikconnect.pre.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.login.AccountConfirmActivity;
import com.hikvision.hikconnect.login.VerifyCodeActivity;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepOne;
import com.hikvision.hikconnect.pre.register.RegisterSelectUserType;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.ResizeLinearLayout;

import androidx.appcompat.app.AlertDialog;
import unnamed.CameraListController;
import unnamed.ChoiceDialog;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.LoginContract;
import rx.Subscriber;

/**
 * Opened through the router path "/main/login". The class is both the contract view, receiving
 * onLoginSuccess and handleError, and the click listener for every button on the page.
 */
@Route(path = "/main/login")
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {



    /**
     * 父容器.
     */
    ResizeLinearLayout mParentView = null;
    /**
     * 用户名称输入框.
     */
    public EditText mUserNameEt = null;

    /**
     * 用户密码输入框.
     */
    public EditText mPasswordEt = null;

    /**
     * 登录按钮.
     */
    public Button mLoginButton = null;

    /**
     * 注册按钮.
     */
    public TextView mRegisterTv = null;

    /**
     * 忘记密码按钮.
     */
    public TextView mForgetPswTv = null;

    /**
     * 地域编号输入框
     */
    public EditText mRegonEdit = null;

    /**
     * 国际手机号码选择区号
     */
    public TextView mTelCodeBtn = null;

    /**
     * 切换登录类型按钮
     */
    public TextView mChangeLoginTypeBtn = null;

    /**
     * 加载框.
     */
    public LoadingDialog progressDialog = null;

    /**
     * 本地设置信息.
     */
    public LocalInfo loginSettings;

    /**
     * oauth令牌.
     */
    private String oauthToken;

    /**
     * 当前登录类型
     */
    public int loginType = 2;

    /**
     * 推送消息内容
     */
    public String notificationExt = null;
    /**
     * Push payload text from the launch extras; it is forwarded as-is to the message screen or to
     * signature verification and is never parsed here.
     */
    public String notificationMessage = null;

    /**
     * 登录用户名
     */
    public String userName;
    /**
     * 登录密码
     */
    public String password;


    /**
     * Created in onCreate after binding; onPause and the login tap both use it, so neither may run
     * before onCreate.
     */
    private LoginPresenter presenter;
    /**
     * 登录开始时间戳
     */
    private long loginStartTime;
    /**
     * 登录请求发起完成时间戳
     */
    private long loginEndTime;
    /**
     * Bound by the view binding. The soft-keyboard listener scrolls it to the bottom so the input
     * fields stay visible.
     */
    public ScrollView scroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras and the stored login type before binding, so updateLoginTypeView
        // already sees the right type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        loginSettings = LocalInfo.getInstance();
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, both notification fields stay null; onLoginSuccess then opens the main
        // tab.
        if (bundle!=null){
            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }
        if (loginSettings != null) {
            loginType = loginSettings.loginType;
        }
        // ButterKnife fills the view fields through LoginActivity_ViewBinding. Every later line
        // that touches a view depends on this running first.
        ButterKnife.bind(this);

        updateLoginTypeView();

        presenter = new LoginPresenter(this);

        // A View keeps one OnClickListener, so this replaces the debouncing listener the binding
        // put on the login button; taps reach onClick directly.
        mLoginButton.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mForgetPswTv.setOnClickListener(this);
        mTelCodeBtn.setOnClickListener(this);
        mChangeLoginTypeBtn.setOnClickListener(this);
        mParentView.setListener(new ResizeLinearLayout.OnResizeListener() {
            @Override
            public final void onSoftInputShown() {
                // The showing flag keeps repeated resize callbacks from scrolling again while the
                // keyboard stays open; onSoftInputHidden clears it.
                if (!mParentView.showing) {
                    // Focus is read before scrolling because ScrollView.fullScroll moves focus to
                    // the bottom view. The posted runnable gives it back to whichever field had
                    // it, and runs after the resize layout pass.
                    final boolean focused = mUserNameEt.isFocused();
                    mParentView.setShowing(true);
                    scroll.post(new Runnable() {
                        public final void run() {
                            scroll.fullScroll(ScrollView.FOCUS_DOWN);
                            if (focused) {
                                mUserNameEt.requestFocus();
                            } else {
                                mPasswordEt.requestFocus();
                            }
                        }
                    });
                }
            }

            @Override
            public final void onSoftInputHidden() {
                mParentView.setShowing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a stored oauth token exists, the fields are cleared instead of prefilled. The token
        // is copied either way, because handleError uses it for code 101013.
        if (loginSettings != null) {
            if (TextUtils.isEmpty(loginSettings.oauthToken)) {
                userName = LocalInfo.getAccessToken();
                password = LocalInfo.getSessionKey();
                loginType =loginSettings.loginType;
            } else {
                mUserNameEt.setText("");
                mPasswordEt.setText("");
                userName = "";
                password = "";
            }
            oauthToken = loginSettings.oauthToken;
        }
        mUserNameEt.setText(userName);
        // setSelection puts the caret after the text, for example at 5 for a five-character name.
        // The null checks keep length() from throwing when nothing was stored.
        if (userName != null) {
            mUserNameEt.setSelection(userName.length());
        }
        if (password == null) {
            password = "";
        }
        mPasswordEt.setText(password);
        mPasswordEt.setSelection(password.length());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current name, password, token and region text only while no oauth token is
        // stored, matching the case where onResume prefilled the fields.
        if (TextUtils.isEmpty(loginSettings.oauthToken)) {
            presenter.saveLoginData(userName,password,oauthToken,mRegonEdit.getText().toString().trim());
        }
    }

    @OnClick
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.tel_code_btn: {
                Intent intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("requestCode", AreaSelectActivity.MODE_FORWARD);
                // Request code 1 is the one onActivityResult checks before reading the chosen
                // area.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.changeLoginType: {
                // Swaps type 2 and type 1; any other value is left as it is. The name and region
                // text are cleared so nothing from the old type is sent under the new one.
                if (loginType == 2) {
                    loginType = 1;
                } else if (loginType == 1) {
                    loginType = 2;
                }
                userName = "";
                password = "";
                mUserNameEt.setText("");
                mRegonEdit.setText("");
                updateLoginTypeView();
                break;
            }
            case R.id.forgetPsw_tv: {
                HikStat.onEvent(HikAction.LOGIN_forgetPsd);
                ChoiceDialog.show(this, getResources().getStringArray(R.array.forget_pwd_array), new ChoiceDialog.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(int index) {
                        // Index 0 opens password recovery as type 2 and index 1 as type 1. The
                        // typed name is passed only when the current type matches the chosen one,
                        // so a name entered under the other type is not carried over.
                        switch (index) {
                            case 0: {
                                userName = mUserNameEt.getText().toString().trim();
                                Bundle bundle = new Bundle();
                                if (loginType == 2) {
                                    bundle.putString("userName", userName);
                                }
                                bundle.putInt("loginType", 2);
                                Intent intent = new Intent(LoginActivity.this, RetrievePwdStepOne.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                break;
                            }
                            case 1: {
                                userName = mUserNameEt.getText().toString().trim();
                                Bundle bundle = new Bundle();
                                if (loginType == 1) {
                                    bundle.putString("userName", userName);
                                }
                                bundle.putInt("loginType", 1);
                                // Only the type-1 path sends the region text, since that field is
                                // only visible in type 1.
                                bundle.putString("regonText", mRegonEdit.getText().toString().trim());
                                Intent intent = new Intent(LoginActivity.this, RetrievePwdStepOne.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                break;
                            }
                        }
                    }

                });
                break;
            }
            case R.id.login_btn: {
                HikStat.onEvent(HikAction.LOGIN_login);
                // The name is trimmed and the password is not, so spaces inside or around a
                // password are kept. Checks run in order: empty name, then empty password, then no
                // network, each stopping with a toast.
                userName = mUserNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.login_user_name_is_null);
                    focusUserNameField();
                    return;
                }
                password = mPasswordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.login_password_is_null);
                    focusPasswordField();
                    return;
                }

                if (!ConnectionDetector.isNetworkAvailable(LoginActivity.this)) {
                    showToast(R.string.login_fail_network_exception);
                    return;
                }
                //测试登录时长
                loginStartTime = System.currentTimeMillis();
                String regon = mRegonEdit.getText().toString().trim();
                // The entered data is saved with an empty token before the request starts, so it
                // is kept even if the login then fails.
                presenter.saveLoginData(userName, password, "", regon);
                presenter.view.showWaitingDialog();
                // The region text is put in front of the name; region "86" and name "123456" send
                // "86123456". In type 2 the region field was cleared by updateLoginTypeView, so
                // the name goes alone. onNext hands the LoginInfo to onLoginSuccess, and onError
                // passes the SDK error code to handleError; both end paths close the waiting
                // dialog.
                presenter.subscribe(presenter.loginBiz.login(regon + userName, password, null, false), new Subscriber() {
                    @Override
                    public final void onNext(Object o) {
                        LoginInfo info = (LoginInfo) o;
                        presenter.view.onLoginSuccess(info);
                    }

                    @Override
                    public final void onCompleted() {
                        presenter.view.dismissWaitingDialog();
                    }

                    @Override
                    public final void onError(Throwable e) {
                        presenter.view.dismissWaitingDialog();
                        VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                        presenter.view.handleError(exception.getErrorCode());
                    }
                });
                // Taken right after subscribe returns; onLoginSuccess measures its user-info
                // interval from this point.
                loginEndTime = System.currentTimeMillis();

                break;
            }
            case R.id.registernow_tv: {
                HikStat.onEvent(HikAction.LOGIN_reg);
                startActivity(new Intent(this, RegisterSelectUserType.class));
                // 页面切换的动画
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                break;
            }
            default:
                break;
        }
    }

    private void focusPasswordField() {
        mPasswordEt.requestFocus();
        // Setting the selection to its own end turns any highlighted range into a caret at that
        // end, so typing does not replace selected text.
        mPasswordEt.setSelection(mPasswordEt.getSelectionEnd());
    }

    private void focusUserNameField() {
        mUserNameEt.requestFocus();
        mUserNameEt.setSelection(mUserNameEt.getSelectionEnd());
    }

    private void updateLoginTypeView() {
        // Type 2 hides the area-code button, region field and divider, and clears the region text.
        // Type 1 shows them, refills the region from LocalInfo.regonInfo and focuses it. Each
        // branch asks for the keyboard on the field it focused.
        if (loginType == 2) {
            mTelCodeBtn.setVisibility(View.GONE);
            mChangeLoginTypeBtn.setText(R.string.login_type_phone);
            mRegonEdit.setVisibility(View.GONE);
            mRegonEdit.setText("");
            findViewById(R.id.regon_line).setVisibility(View.GONE);
            mUserNameEt.setHint(R.string.login_type_name_hint);
            mUserNameEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mUserNameEt, 0);
        } else if (loginType == 1) {
            mTelCodeBtn.setVisibility(View.VISIBLE);
            mRegonEdit.setText(LocalInfo.getInstance().regonInfo);
            mChangeLoginTypeBtn.setText(R.string.login_type_name);
            mRegonEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            mUserNameEt.setHint(R.string.login_user_name_et_hint);
            mRegonEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mRegonEdit, 0);
        }
    }

    @Override
    public final void onLoginSuccess(LoginInfo info) {

        // Runs the shared post-login setup first. It then stores the user's index code together
        // with the name and password used.
        Utils.prepareAfterLogin();

        // 登录成功，初始化shortcut的配置状态
        ShortcutUtils.initShortcuts();
        // 保存用户标志
        loginSettings.onTouristLogin(info.getUserDto().getIndexCode(), userName, password);
        //测试登录时长
        long loginEnd = loginEndTime - loginStartTime;

        long cameraListStart = System.currentTimeMillis();

        try {
            CameraListController.getInstance().getAllCameraList();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

        long cameraListEnd = System.currentTimeMillis();

        long userInfo = cameraListStart - loginEndTime;
        long cameraList = cameraListEnd - cameraListStart;

        StringBuilder sb = new StringBuilder();
        sb.append("登陆：").append(loginEnd).append("\n");
        sb.append("获取用户信息：").append(userInfo).append("\n");
        sb.append("获取摄像机列表：").append(cameraList).append("\n");
        sb.append("共耗时：").append(loginEnd + userInfo + cameraList);

        Utils.completeAfterLogin();
        // The push service starts only when the messagePush setting is on.
        if (loginSettings.messagePush) {
            AndroidpnUtils.startPushService(this);
        }

        // The first comma-separated field of the push extra picks the target. "1,xyz" opens
        // MessageActivity and "2" opens LeaveMessageListActivity. Any other number, or text that
        // is not a number such as "a,b" (pushType stays -1), opens the main tab.
        if (notificationExt == null || "".equals(notificationExt)) {
            ActivityUtils.openMainTab(this);
        } else {
            int pushType = -1;
            String[] split = notificationExt.split(",");
            if (split.length > 0) {
                try {
                    pushType = Integer.parseInt(split[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (pushType != 1 && pushType != 2) {
                ActivityUtils.openMainTab(this);
            } else {
                Intent intent = new Intent(this, pushType == 1 ? MessageActivity.class : LeaveMessageListActivity.class);
                intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                intent.putExtra("NOTIFICATION_EXT", notificationExt);
                // CLEAR_TOP removes activities above an existing instance of the message screen
                // instead of stacking a second one. The extras are passed on so that screen can
                // show the notification.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        // Login is always closed after routing, so Back does not return to it.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog is closed on every result, not only on results for request 1.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // RESULT_OK from the area picker is expected to carry an "areaItem" extra. Its telephone
        // code replaces the region text, and focus moves to the name field.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AreaItem areaItem = (AreaItem) data.getSerializableExtra("areaItem");
            if (areaItem != null) {
                mRegonEdit.setText(areaItem.getTelephoneCode());
                mRegonEdit.setSelection(areaItem.getTelephoneCode().length());
                mUserNameEt.requestFocus();
                // The keyboard is asked for 300 ms later, after focus has moved to the name field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mUserNameEt, 0);
                    }
                }, 300);
            }
        }
    }

    @Override
    public final void handleError(int errorCode) {
        // Each case returns after its own handling, so exactly one reaction happens per code.
        // Codes not listed get a toast with the code and a debug log line.
        switch (errorCode) {
            case 99999: {
                // 服务器内部异常
                Utils.showToast(this, R.string.login_fail_server_exception);
                return;
            }
            case 101015: {
                // 输入图灵验证码
                Bundle bundle = new Bundle();
                // The verify-code screen gets the same name and password that were just sent.
                bundle.putString("userName", userName);
                bundle.putString("password", password);
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            case 101013: {
                // With no oauth token this is treated as a bad name. With a token, the token is
                // passed to AccountConfirmActivity under its extra key.
                if (oauthToken == null || oauthToken.length() == 0) {
                    // 提示用户名不存在
                    Utils.showToast(this, R.string.login_user_name_error);
                    focusUserNameField();
                    return;
                }
                String oauthTokenTemp = oauthToken;
                Intent intent = new Intent(this, AccountConfirmActivity.class);
                intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", oauthTokenTemp);
                startActivity(intent);
                return;
            }
            case 101014: {
                // 密码错误
                Utils.showToast(this, R.string.login_password_error);
                focusPasswordField();
                return;
            }
            case 101016: {
                // 用户被冻结
                Utils.showToast(this, R.string.login_fail_user_freeze);
                focusUserNameField();
                return;
            }
            case 99991: {
                // 访问服务器异常, 提示网络异常
                Utils.showToast(this, R.string.login_fail_network_exception);
                return;
            }
            case 106002:{
                // The negative button opens signature verification with the credentials and both
                // push extras, so routing after login can still use them, then finishes. The
                // positive button and cancelling only close the dialog.
                new AlertDialog.Builder(this).setMessage(
                        getString(R.string.hardware_verfy_tip))
                        .setNegativeButton(R.string.hardware_verfy_now,new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putString("account", userName);
                                bundle.putString("password", password);
                                bundle.putString("NOTIFICATION_EXT", notificationExt);
                                bundle.putString("NOTIFICATION_MESSAGE", notificationMessage);
                                ActivityUtils.openVerifySignature(LoginActivity.this, bundle);

                                finish();
                            }
                        })
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).create().show();
                return;
            }
            default: {
                // 未知的错误提示, 显示错误号
                Utils.showToastWithCode(this, R.string.login_fail, errorCode);
                LogUtil.d("LoginActivity", "default, errCode:" + errorCode);
                return;
            }
        }
    }


}
