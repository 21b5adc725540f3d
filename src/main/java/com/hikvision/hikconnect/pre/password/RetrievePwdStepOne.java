/*
 * First step of a password reset. It collects an account, which is either a user name or a phone
 * number with a region calling code, depending on the "loginType" extra. It then asks
 * RetrievePwdStepOnePresenter to request a reset verification code, and opens RetrievePwdStepTwo
 * when the request succeeds. The presenter reports back only through the View2 callbacks:
 * handleError turns server error codes into toasts and refocuses the account field, and
 * goToNextStep moves on. Both the title-bar back button and the hardware back key open the same
 * confirmation dialog, which can send the user to LoginActivity.
 */
package com.hikvision.hikconnect.pre.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.pre.login.LoginActivity;
import com.videogo.app.BaseActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.LocalInfo;

public class RetrievePwdStepOne extends BaseActivity implements View.OnClickListener, RetrievePwdStepOneContract.View2 {
    /**
     * These four view fields are filled by RetrievePwdStepOne_ViewBinding when ButterKnife.bind
     * runs in onCreate, and they stay null until then.
     */
    @BindView(R.id.user_name_et)
    EditText mAccoutEt;
    @BindView(R.id.get_sms_verify_code_btn)
    Button mGetSmsVerifyCodeBtn;
    @BindView(R.id.regon_text)
    EditText regonText;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private RetrievePwdStepOnePresenter presenter;
    /**
     * Only the value 2 hides the region field in onCreate, while only the value 1 makes the region
     * code mandatory and forwards it to the next step.
     */
    private int loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.retrieve_pwd_step_one);
        // The presenter is created before the views are bound, which is harmless because its
        // constructor only stores this view and obtains the biz object.
        presenter = new RetrievePwdStepOnePresenter(this);
        ButterKnife.bind(this);
        // Both loginType branches below set their own hint, so this one is always replaced.
        mAccoutEt.setHint(R.string.username_or_email);
        // 用户帐号长度限制 50 字符
        mAccoutEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showAbortDialog();
            }
        });
        // The right-hand title text is a step indicator: it gets a null listener and is disabled,
        // so it cannot be clicked.
        mTitleBar.addRightText(this.getText(R.string.first_step_of_three), null).setEnabled(false);

        // 2: 用户名登录，1: 手机号登录
        loginType = getIntent().getIntExtra("loginType", 2);
        // The account is prefilled from the "userName" extra; if that extra is absent, the field
        // simply shows empty text.
        String acount = getIntent().getStringExtra("userName");
        mAccoutEt.setText(acount);
        if (loginType == 2) {
            findViewById(R.id.regon_layout).setVisibility(View.GONE);
            findViewById(R.id.regon_line).setVisibility(View.GONE);
            mAccoutEt.setHint(R.string.login_type_name_hint);
        } else {
            findViewById(R.id.regon_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            // In phone mode the region code starts from AppConfig.telephoneCode, and the user can
            // replace it through AreaSelectActivity using tel_code_btn.
            regonText.setText(AppConfig.telephoneCode.get());
            mAccoutEt.setHint(R.string.login_type_phone_hint);
            mAccoutEt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        mGetSmsVerifyCodeBtn.setOnClickListener(this);
        findViewById(R.id.tel_code_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_sms_verify_code_btn:

                boolean accountIsValid = true;

                // The only local check on the account is that it is not empty; its format is not
                // validated here.
                if (TextUtils.isEmpty(mAccoutEt.getText().toString())) {
                    accountIsValid = false;
                    showToast(R.string.register_user_name_is_null);
                }

                //账号内容不合法，焦点聚焦到输入框
                if (!accountIsValid) {
                    focusAccountInput();
                    return;
                }
                // The request account is the trimmed region code followed by the untrimmed
                // account, so region "44" and number "7700900000" are sent as "447700900000". In
                // other modes this class never fills the hidden region field.
                if (loginType == 1 && TextUtils.isEmpty(regonText.getText().toString().trim())) {
                    showToast(R.string.regon_not_empty);
                    return;
                }
                presenter.getSecretCodeByMobile(regonText.getText().toString().trim() + mAccoutEt.getText().toString());
                break;
            case R.id.tel_code_btn:
                // Request code 1 must match the check in onActivityResult.
                Intent intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("requestCode",
                        AreaSelectActivity.MODE_FORWARD);
                startActivityForResult(intent, 1);
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a successful pick with request code 1 is handled; a cancelled selection leaves the
        // region unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AreaItem item = (AreaItem) data.getSerializableExtra("areaItem");
            if (item != null) {
                regonText.setText(item.getTelephoneCode());
                // Puts the caret after the newly inserted code.
                regonText.setSelection(item.getTelephoneCode().length());
            }
        }
    }

    /**
     * Focuses the account field and keeps the caret at its current end position; used after every
     * error that concerns the account.
     */
    private void focusAccountInput() {
        mAccoutEt.requestFocus();
        mAccoutEt.setSelection(mAccoutEt.getSelectionEnd());
    }

    /**
     * Called from the presenter's onError after the waiting dialog is dismissed, with the
     * VideoGoNetSDKException error code. Account-related cases also move focus back to the account
     * field, while the rest only show a toast.
     */
    @Override
    public final void handleError(int errorCode) {
        switch (errorCode) {
            /**
             * 网络异常无法连接或连接超时
             */
            case 99991:
                showToastWithCount(R.string.retrive_password_check_network, errorCode);
                break;
            case 101008:
                showToast(R.string.register_email_illeagel);
                focusAccountInput();
                break;
            case 101009:
                showToast(R.string.email_not_match_user_name);
                focusAccountInput();
                break;
            case 101011:
                showToastWithCount(R.string.verify_code_incorret, errorCode);
                break;
            /**
             * 用户不存在
             */
            case 101013:
                // The message depends on the shape of the account: "7700900000" is all digits and
                // gets the phone-not-found message, while "alice" gets the user-name message.
                if (ValidateUtil.isAllDigits(mAccoutEt.getText().toString()))
                    showToastWithCount(R.string.user_phone_not_exist, errorCode);
                else
                    showToastWithCount(R.string.user_name_not_exist, errorCode);
                focusAccountInput();
                break;
            /**
             * 注册用户名已存在
             */
            case 101019:
                showToastWithCount(R.string.register_user_name_exist, errorCode);
                focusAccountInput();
                break;
            case 101020:
                showToast(R.string.register_email_get_only_once);
                focusAccountInput();
                break;
            /**
             * 注册时提交的参数异常
             */
            case 101021:
                showToastWithCount(R.string.register_para_exception, errorCode);
                break;
            /**
             * 用户名是子账号
             */
            case 101027:
                showToastWithCount(R.string.user_name_is_subaccount, errorCode);
                focusAccountInput();
                break;
            /**
             * 获取短信验证码失败
             */
            default:
                // Any code not listed above ends up here.
                showToastWithCount(R.string.get_security_code_fail, errorCode);
                break;
        }
    }

    /**
     * Runs from the presenter's onNext. It passes the account under "phone_no_key" and, only in
     * mode 1, the region under "regonNum"; these are the same keys RetrievePwdStepThree reads. The
     * OAuth extra is passed on unchanged.
     */
    @Override
    public final void goToNextStep() {
        Intent intent = new Intent(this, RetrievePwdStepTwo.class);
        intent.putExtra("phone_no_key", mAccoutEt.getText().toString());
        if (loginType == 1) {
            intent.putExtra("regonNum", regonText.getText().toString());
        }
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        // Disables the request button so that, after returning to this screen, it cannot fire
        // again; nothing in this class enables it again.
        mGetSmsVerifyCodeBtn.setEnabled(false);
        startActivity(intent);
    }

    /**
     * 展示终止流程的对话框
     */
    final void showAbortDialog() {
        // The confirm button leaves the flow for LoginActivity and finishes this screen, while the
        // cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));

        builder.setPositiveButton(getString(R.string.register_abort_dialog_sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // The dialog is dismissed only while the activity is not already
                        // finishing.
                        if (!RetrievePwdStepOne.this.isFinishing()) {
                            dialog.dismiss();
                        }

                        Intent intent = new Intent(RetrievePwdStepOne.this, LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is
                        // brought forward and the activities above it are removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, R.anim.fade_down);
                    }
                });
        builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        if (!RetrievePwdStepOne.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity is not closed directly; the
        // abort dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 展示终止注册对话框
            showAbortDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
}
