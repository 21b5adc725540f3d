/*
 * Runs the final screen of email registration, where the user picks a user name and password.
 * onCreate reads the verification code, contact value and area item from the launch extras and
 * prefills the user name from shared preferences. Losing focus on the name or password field runs
 * the same checks that Complete runs. Complete stops at the first failing check, in the order
 * name, password, repeated password, network. It then hands the data to
 * RegisterEmailThreeStepPresenter, which calls back navigateToWelcome on success or
 * showRegisterError on failure. Cancel confirms, clears the preferences file and opens login, as
 * in step one.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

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
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;

public class RegisterEmailThreeStep extends BaseActivity implements View.OnClickListener, RegisterEmailThreeStepContract.View2 {

    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.username_et)
    EditText mUserName;
    @BindView(R.id.password_et)
    EditText mPwd;
    @BindView(R.id.confirmpsw_et)
    EditText mRePwd;
    @BindView(R.id.complete_btn)
    Button mComplete;
    @BindView(R.id.area_edit)
    TextView mAreaId;

    /**
     * Verification code from the "sms_code_key" extra; null when the extras are missing.
     */
    private String smsCode;
    /**
     * Contact value from the "phone_no_key" extra; it is sent to the server by registerEmail and
     * forwarded to the welcome screen.
     */
    private String phoneNo;
    /**
     * Stays null unless the extras carry a serializable "areaItem".
     */
    private AreaItem areaItem = null;


    private RegisterEmailThreeStepPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.register_step_three);
        presenter = new RegisterEmailThreeStepPresenter(this);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            smsCode = bundle.getString("sms_code_key");
            phoneNo = bundle.getString("phone_no_key");
            areaItem = (AreaItem) bundle.getSerializable("areaItem");
        }

        // The area label is filled only when an area item arrived.
        if (areaItem != null) {
            mAreaId.setText(areaItem.getName());
        }

        mCancelBtn.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        // Checks that run when a field loses focus only show a toast; they do not stop the user
        // from leaving the field.
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String userName = mUserName.getText().toString();
                    checkUserName(userName);
                }
            }
        });
        mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String password = mPwd.getText().toString();
                    checkPassword(password);
                }
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences(
                "videoGo", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString(
                "user_name_key", "");
        mUserName.setText(userName);
    }

    /**
     * Applies the rules in order and reports only the first failure: empty, shorter than 4
     * characters, all digits, all underscores. For example, "abc" fails on length, "1234" fails as
     * all digits, and "ab_1" passes.
     */
    boolean checkUserName(String userName) {
        if ("".equals(userName)) {
            showToast(R.string.user_name_is_null);
            return false;
        }
        if (userName.length() < 4) {
            showToast(R.string.user_name_too_short);
            return false;
        }
        if (ValidateUtil.isAllDigit(userName)) {
            showToast(R.string.user_name_all_digit);
            return false;
        }
        if (ValidateUtil.isAllUnderline(userName)) {
            showToast(R.string.user_name_all_underline);
            return false;
        }
        return true;
    }

    /**
     * Applies the rules in order and reports only the first failure: empty, shorter than 6, one
     * repeated character, all digits, all letters. Because of this order, "111111" gets the
     * same-character message rather than the all-digit one. "abcdef" fails as all letters, and
     * "abc123" passes.
     */
    boolean checkPassword(String password) {
        if ("".equals(password)) {
            showToast(R.string.password_is_null);
            return false;
        }

        if (password.length() < 6) {
            showToast(R.string.password_too_short);
            return false;
        }
        if (ValidateUtil.isSameCharacter(password)) {
            showToast(R.string.password_same_character);
            return false;
        }

        if (ValidateUtil.isAllDigit(password)) {
            showToast(R.string.pwd_all_digit);
            return false;
        }


        if (ValidateUtil.isAllLetter(password)) {
            showToast(R.string.pwd_all_letter);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    RegisterEmailThreeStep.this);
            builder.setMessage(getString(R.string.register_abort_dialog_content));
            builder.setTitle(getString(R.string.register_abort_dialog_title));
            builder.setPositiveButton(
                    getString(R.string.register_abort_dialog_sure),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            if (!RegisterEmailThreeStep.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            getSharedPreferences(
                                    "videoGo",
                                    MODE_PRIVATE).edit().clear().commit();
                            ActivityUtils.openLogin(
                                    RegisterEmailThreeStep.this);
                        }
                    });
            builder.setNegativeButton(
                    getString(R.string.register_abort_dialog_cancel),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            if (!RegisterEmailThreeStep.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();
            // Returns instead of breaking; the effect is the same because nothing follows the
            // switch.
            return;
        case R.id.complete_btn:
            String userName = mUserName.getText().toString();
            String password = mPwd.getText().toString();
            String repeatPassword = mRePwd.getText().toString();
            // Each failed check moves focus to the field at fault so the user can correct it.
            if (!checkUserName(userName)) {
                focusUserName();
                return;
            }
            if (!checkPassword(password)) {
                mPwd.requestFocus();
                // setSelection with the current selection end places the cursor there and
                // collapses any selected range.
                mPwd.setSelection(mPwd.getSelectionEnd());
                return;
            } else if (!password.equals(repeatPassword)) {
                showToast(R.string.password_no_equals);
                mRePwd.requestFocus();
                mRePwd.setSelection(mRePwd.getSelectionEnd());
                return;
            } else {
                // Network availability is checked only after all the local checks pass.
                if (!ValidateUtil.isNetworkAvailable(this)) {
                    showToast(R.string.verify_user_name_fail_network_exception);
                    return;
                }
            }
            Bundle bundle = getIntent().getExtras();
            // Reads the user type from the "user_type" extra; getInt yields 0 when the key is
            // absent.
            int userType = bundle.getInt("user_type");
            // The area id is sent as text built by concatenation; for example, id 7 becomes "7".
            presenter.registerEmail(mUserName.getText().toString(), mPwd.getText().toString(), userType,
                    phoneNo, smsCode, "" + areaItem.getId());
            break;
        }
    }

    private void focusUserName() {
        mUserName.requestFocus();
        mUserName.setSelection(mUserName.getSelectionEnd());
    }



    @Override
    public final void showRegisterError(int errorCode) {
        switch (errorCode) {
        case 101002:
            showToastWithCount(R.string.user_name_is_exist, errorCode);
            focusUserName();
            break;
        case 99991:
            showToastWithCount(R.string.register_fail_network_exception,
                    errorCode);
            break;
        case 99999:
            showToastWithCount(R.string.register_fail_server_exception,
                    errorCode);
            break;
        case 101011:
            showToastWithCount(R.string.verify_code_error, errorCode);
            break;
        default:
            showToastWithCount(R.string.register_fail, errorCode);
            LogUtil.d("RegisterStepThree", "handleRegisterFail->unkown error, errCode:" + errorCode);
        }
    }

    @Override
    public final void navigateToWelcome() {
        Intent intent = new Intent(RegisterEmailThreeStep.this,
                RetrieveSuccessWelcomeActivity.class);
        intent.putExtra("phone_no_key", phoneNo);
        intent.putExtra("pwd_key", mPwd.getText().toString());
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }
}
