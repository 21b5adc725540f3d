/*
 * Final step of a password reset. It reads the account, the verification code and the region from
 * intent extras and checks the new password locally. It then asks RetrievePwdStepThreePresenter to
 * reset the password, and opens RetrieveSuccessWelcomeActivity on success, while errors become
 * toasts. The cancel button asks for confirmation and then opens the login screen through
 * ActivityUtils.openLogin. The presenter calls back through View2's handleError and goToSuccess.
 */
package com.hikvision.hikconnect.pre.password;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;

public class RetrievePwdStepThree extends BaseActivity implements View.OnClickListener,
        RetrievePwdStepThreeContract.View2 {

    /**
     * Log tag used with LogUtil in this class.
     */
    private static String TAG = "RetrievePwdStepThree";
    @BindView(R.id.cancel_btn)
    Button mCancel;
    @BindView(R.id.new_pwd)
    EditText mNewPwd;
    @BindView(R.id.confirmpsw_et)
    EditText mReNewPwd;
    @BindView(R.id.get_sms_verify_code_btn)
    Button mCommitBtn;
    private RetrievePwdStepThreePresenter presenter;
    /**
     * phoneNo and verifyCode stay null when the matching extras are missing, and the commit button
     * refuses to send a request while either one is null.
     */
    private String phoneNo = null;
    private String verifyCode = null;
    private String regonNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initWindow(this.getWindow());
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.retrieve_pwd_step_three);
        presenter = new RetrievePwdStepThreePresenter(this);
        ButterKnife.bind(this);
        // getExtras is null if the activity was started without extras; in that case all three
        // fields keep their defaults.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            phoneNo = mBundle.getString("phone_no_key");
            verifyCode = mBundle.getString("verify_code_key");
            // regonNum may be absent, for example in user-name mode, and is passed to the
            // presenter as it is, even when null.
            regonNum = mBundle.getString("regonNum");
        }
        mCancel.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        // The password is also checked when focus leaves the field, so problems show up before
        // commit is pressed; the result is ignored here.
        mNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String password = mNewPwd.getText().toString();
                    validatePassword(password);
                }
            }
        });
    }

    /**
     * Checks the rules in order and stops at the first failure, which shows a toast and returns
     * false. "" is empty, "abc12" is too short (5 characters), "aaaaaa" fails the same-character
     * rule before the all-letters rule, "123456" is all digits, "abcdef" is all letters, and
     * "abc123" passes.
     */
    final boolean validatePassword(String password) {
        if ("".equals(password)) {
            showToast(R.string.password_is_null);
            return false;
        } else if (password.length() < 6) {
            showToast(R.string.password_too_short);
            return false;
        } else if (ValidateUtil.isSameCharacters(password)) {
            showToast(R.string.password_same_character);
            return false;
        } else if (ValidateUtil.isAllDigits(password)) {
            showToast(R.string.pwd_all_digit);
            return false;
        } else if (ValidateUtil.isAllLetters(password)) {
            showToast(R.string.pwd_all_letter);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.verify_abort_dialog_content));
                builder.setTitle(getString(R.string.register_abort_dialog_title));

                builder.setPositiveButton(getString(R.string.register_abort_dialog_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (!RetrievePwdStepThree.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                                // 跳转到登录界面
                                ActivityUtils.openLogin((Activity) RetrievePwdStepThree.this);
                            }
                        });
                builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (!RetrievePwdStepThree.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                builder.create().show();

                break;
            case R.id.get_sms_verify_code_btn:
                // Commit checks run in this order: password rules, the confirmation match, network
                // availability, then the presence of the extras. Each failure returns early before
                // the request is sent.
                String password = mNewPwd.getText().toString();
                String repassword = mReNewPwd.getText().toString();
                if (!validatePassword(password)) {
                    mNewPwd.requestFocus();
                    // Focuses the new-password field without moving its caret.
                    mNewPwd.setSelection(mNewPwd.getSelectionEnd());
                    return;
                }
                // The comparison is exact with no trimming, so "abc123" and "abc123 " count as
                // different.
                if (!password.equals(repassword)) {
                    showToast(R.string.password_no_equals);
                    mReNewPwd.requestFocus();
                    mReNewPwd.setSelection(mReNewPwd.getSelectionEnd());
                    return;
                }
                if (!ValidateUtil.isNetworkAvailable(this)) {
                    showToast(R.string.update_fail_network_exception);
                    return;
                }
                // When the extras are missing, the method only logs and returns, with no toast for
                // the user.
                if (phoneNo == null || verifyCode == null) {
                    LogUtil.d(TAG, "onClick-> mBundle is null");
                    return;
                }
                presenter.resetPassword(phoneNo, verifyCode, password, regonNum);
            default:
                break;
        }
    }

    /**
     * Called from the presenter's onError. Codes that are not listed show the generic failure
     * toast and are also written to the log.
     */
    @Override
    public final void handleError(int errorCode) {
        switch (errorCode) {
            // 网络异常
            case 99991:
                showToastWithCount(R.string.update_fail_network_exception, errorCode);
                break;
            // 服务器异常
            case 99999:
                showToastWithCount(R.string.update_fail_server_exception, errorCode);
                break;
            default:
                showToastWithCount(R.string.update_fail, errorCode);
                LogUtil.d(TAG, "handleModifyPswFail-> unkown error, errCode:" + errorCode);
                break;
        }
    }

    /**
     * Opens the success screen and passes on the OAuth extra; this activity is not finished here.
     */
    @Override
    public final void goToSuccess() {
        Intent intent = new Intent(this, RetrieveSuccessWelcomeActivity.class);
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }
}
