/*
 * Final step of phone registration: the user picks a user name and password, and the account is
 * created with the phone number, SMS code and area passed in from the previous screen. onCreate
 * reads those extras and wires the listeners. onClick checks the form in a fixed order and hands
 * the request to RegisterPhoneThreeStepPresenter, which answers through handleRegisterFail or
 * openWelcomeActivity. The user name and password rules run when a field loses focus and run again
 * on submit.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.password.RetrieveSuccessWelcomeActivity;
import com.videogo.app.BaseActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;

public class RegisterPhoneThreeStep extends BaseActivity implements View.OnClickListener,
        RegisterPhoneThreeStepContract.View2 {

    @BindView(R.id.cancel_btn)
    Button mCancelBtn;

    @BindView(R.id.username_et)
    EditText mUserName;

    @BindView(R.id.pwd1_et)
    EditText mPwd;

    @BindView(R.id.confirmpsw_et)
    EditText mRePwd;

    @BindView(R.id.area_edit)
    TextView mAreaId;

    @BindView(R.id.complete_btn)
    Button mComplete;

    /**
     * SMS code and local phone number from the intent extras; both stay null when the intent
     * carries no extras bundle.
     */
    private String smsCode;
    private String phoneNo;
    /**
     * Area chosen earlier, read from the serializable "areaItem" extra; submit is refused while it
     * is null, and its telephone code and id go into the request.
     */
    private AreaItem areaItem = null;
    private RegisterPhoneThreeStepPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setFullScreen(getWindow());
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.register_new_set_passwd);
        presenter = new RegisterPhoneThreeStepPresenter(this);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout; every listener set below needs those fields to be non-null.
        ButterKnife.bind(this);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            smsCode = bd.getString("sms_code_key");
            phoneNo = bd.getString("phone_no_key");
        }
        this.areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        // A missing area shows as an empty label instead of failing.
        this.mAreaId.setText(null == areaItem ? "" : areaItem.getName());
        this.mCancelBtn.setOnClickListener(this);
        this.mComplete.setOnClickListener(this);
        // The focus listeners check a field as soon as it is left, so the toast appears early;
        // their boolean result is ignored, and submit runs the same checks again.
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newstr = mUserName.getText().toString();
                    checkUserName(newstr);
                }
            }
        });
        mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwd = mPwd.getText().toString();
                    checkPassword(pwd);
                }
            }
        });
        // Prefills the user name from the "videoGo" preferences; the "" default leaves the field
        // empty when nothing is cached.
        SharedPreferences preferences = getSharedPreferences("videoGo",
                Context.MODE_PRIVATE);
        String preCacheName = preferences.getString("user_name_key", "");
        mUserName.setText(preCacheName);
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast and returns false.
     * For example, "abc" fails on length (3 < 4) before the digit check is reached, while "12345"
     * passes the length check and fails isAllDigit. Callers pass EditText text, so the input is
     * not null.
     */
    final boolean checkUserName(String userName) {
        if ("".equals(userName)) {
            showToast(R.string.user_name_is_null);
            return false;
        } else if (userName.length() < 4) {
            showToast(R.string.user_name_too_short);
            return false;
        } else if (ValidateUtil.isAllDigit(userName)) {
            showToast(R.string.user_name_all_digit);
            return false;
        } else if (ValidateUtil.isAllUnderline(userName)) {
            showToast(R.string.user_name_all_underline);
            return false;
        }
        return true;
    }

    /**
     * Same first-failure pattern: empty, shorter than 6, isSameCharacter, isAllDigit, then
     * isAllLetter. "12345" stops at length 5 < 6, while "123456" gets past the length and
     * same-character checks and is rejected by isAllDigit.
     */
    final boolean checkPassword(String pwd) {
        if ("".equals(pwd)) {
            showToast(R.string.password_is_null);
            return false;
        } else if (pwd.length() < 6) {
            showToast(R.string.password_too_short);
            return false;
        } else if (ValidateUtil.isSameCharacter(pwd)) {
            showToast(R.string.password_same_character);
            return false;
        } else if (ValidateUtil.isAllDigit(pwd)) {
            showToast(R.string.pwd_all_digit);
            return false;
        } else if (ValidateUtil.isAllLetter(pwd)) {
            showToast(R.string.pwd_all_letter);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                // Cancel asks for confirmation before the whole registration flow is abandoned.
                AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterPhoneThreeStep.this);
                dialog.setMessage(this.getString(R.string.register_abort_dialog_content));
                dialog.setTitle(this.getString(R.string.register_abort_dialog_title));
                dialog.setPositiveButton(this.getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks ActivityStack to finish the activity stored under the step-one
                        // class name; when that returns false, only this screen is closed.
                        boolean result = ActivityStack.getInstance().finish(RegisterPhoneOneStep.class.getName());
                        if (!result) {
                            finish();
                        }
                    }
                });
                dialog.setNegativeButton(this.getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss is skipped once the activity is already finishing.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.create().show();
            }
            return;

            case R.id.complete_btn:
                String userName = mUserName.getText().toString();
                String pwd = mPwd.getText().toString();
                String rePwd = mRePwd.getText().toString();
                // Each failed check returns early and moves focus to the field at fault, with the
                // cursor placed at the end of its selection, so no request is sent until every
                // local check passes.
                if (!checkUserName(userName)) {
                    focusUserName();
                    return;
                }
                if (!checkPassword(pwd)) {
                    mPwd.requestFocus();
                    mPwd.setSelection(mPwd.getSelectionEnd());
                    return;
                }
                if (!pwd.equals(rePwd)) {
                    showToast(R.string.password_no_equals);
                    mRePwd.requestFocus();
                    mRePwd.setSelection(mRePwd.getSelectionEnd());
                    return;
                }
                // Connectivity is checked before the area, so the network toast wins when both are
                // missing; neither check contacts the server.
                if (!ValidateUtil.isNetworkAvailable(this)) {
                    showToast(R.string.verify_user_name_fail_network_exception);
                    return;
                }
                if (areaItem == null) {
                    showToast(R.string.please_select_area);
                    return;
                }
                Bundle bd = getIntent().getExtras();
                // Bundle.getInt returns 0 when "user_type" is absent.
                int userType = bd.getInt("user_type");
                // The full number is the area's telephone code followed by the local number; for
                // example, telephone code 44 and number 123456 become "44123456". The SMS code and
                // area id are passed as they are.
                presenter.registerByPhone(mUserName.getText().toString(), mPwd.getText().toString(), userType, areaItem.getTelephoneCode() + this.phoneNo,
                        this.smsCode, areaItem.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used when the user name check fails on submit and when the server reports code 101002.
     */
    private void focusUserName() {
        mUserName.requestFocus();
        mUserName.setSelection(mUserName.getSelectionEnd());
    }

    /**
     * Maps the code from the presenter to a message, and every toast also receives the code
     * through showToastWithCount. Code 0, which the presenter sends for failures that are not
     * server errors, falls into the default branch and is also logged.
     */
    @Override
    public final void handleRegisterFail(int errorCode) {
        switch (errorCode) {
            case 99999:
                showToastWithCount(R.string.register_fail_server_exception, errorCode);
                break;
            case 101011:
                showToastWithCount(R.string.verify_code_error, errorCode);
                break;
            case 101002:
                showToastWithCount(R.string.user_name_is_exist, errorCode);
                // The user name field gets focus back so the user can pick another name.
                focusUserName();
                break;
            case 99991:// 网络异常
                showToastWithCount(R.string.register_fail_network_exception, errorCode);
                break;
            default:
                showToastWithCount(R.string.register_fail, errorCode);
                LogUtil.d("RegisterStepThree", "handleRegisterFail->unkown error, errCode:" + errorCode);
                break;
        }
    }

    /**
     * Passes the OAuth extra this screen received, which may be null, on to the welcome screen;
     * this activity is not finished here.
     */
    @Override
    public final void openWelcomeActivity() {
        // 注册回到欢迎页面
        Intent intent = new Intent(RegisterPhoneThreeStep.this, RetrieveSuccessWelcomeActivity.class);
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }
}
