/*
 * Runs the first screen of email registration. The email field starts with whatever the shared
 * preferences hold under "phone_no_key". Next hands the non-empty text to
 * RegisterEmailOneStepPresenter, which requests a verification code and calls back either
 * navigateToNextStep or showRegisterError. navigateToNextStep forwards the email, user type, area
 * item and OAuth extra to RegisterEmailTwoStep. Cancel asks for confirmation, then wipes the
 * preferences file and returns to login. Fields marked @BindView stay null until ButterKnife.bind
 * runs in onCreate, so listener setup must come after that call.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.restful.bean.resp.AreaItem;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;

public class RegisterEmailOneStep extends BaseActivity implements
        View.OnClickListener ,RegisterEmailOneStepContract.View2{

    @BindView(R.id.previous_btn)
    Button mPreButton;
    @BindView(R.id.next_btn)
    Button mNextButton;
    @BindView(R.id.cancel_btn)
    Button mCancel;
    @BindView(R.id.phone_no_et)
    EditText mPhoneEt;
    @BindView(R.id.phone_no_tv)
    TextView mRegisterManner;
    @BindView(R.id.register_tv)
    TextView mRegisterTitle;

    /**
     * Created in onCreate with this activity as its view; it only keeps the reference, so it can
     * be built before the views are bound.
     */
    private RegisterEmailOneStepPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the shared ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.register_step_one);
        presenter = new RegisterEmailOneStepPresenter(this);
        ButterKnife.bind(this);

        mNextButton.setOnClickListener(this);
        mPreButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Reuses the "phone_no_key" entry as the email prefill; an absent entry gives an empty
        // field rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "videoGo", Context.MODE_PRIVATE);
        String phoneNo = sharedPreferences
                .getString("phone_no_key", "");
        mPhoneEt.setText(phoneNo);
        // The layout's widgets carry phone-style ids, and these three calls relabel them for email
        // entry.
        mRegisterTitle.setText(R.string.register_title_email);
        mRegisterManner.setText(R.string.register_email);
        mPhoneEt.setHint(R.string.register_email_et);
        // Caps entry at 50 characters; longer typed or pasted text is cut off by the filter.
        mPhoneEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn: {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    RegisterEmailOneStep.this);
            builder.setMessage(getString(R.string.register_abort_dialog_content));
            builder.setTitle(getString(R.string.register_abort_dialog_title));
            builder.setPositiveButton(
                    getString(R.string.register_abort_dialog_sure),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            // The dialog is dismissed only while the activity is not finishing.
                            if (!RegisterEmailOneStep.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            // clear() removes every key in the file, including the saved prefill,
                            // and commit() writes the change synchronously before the login screen
                            // opens.
                            getSharedPreferences(
                                    "videoGo",
                                    MODE_PRIVATE).edit().clear().commit();
                            ActivityUtils.openLogin(
                                    RegisterEmailOneStep.this);
                        }
                    });
            builder.setNegativeButton(
                    getString(R.string.register_abort_dialog_cancel),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            if (!RegisterEmailOneStep.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();
        }
            break;
        case R.id.next_btn:
            // Only emptiness is checked here; every other rejection comes back as an error code
            // through showRegisterError.
            if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                showToast(R.string.register_email_is_null);
                return;
            }
            // The presenter shows the waiting dialog and calls navigateToNextStep on success.
            presenter.getEmailAuthCode(mPhoneEt.getText().toString());
            break;
        case R.id.previous_btn:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public final void navigateToNextStep() {
        Bundle bundle = getIntent().getExtras();
        // Without launch extras the method returns silently, so the user stays on this screen even
        // after the request succeeded.
        if (bundle == null) {
            return;
        }
        // getInt yields 0 when "usertype" is absent; in the same way, areaItem is passed on as
        // null when it is missing.
        int userType = bundle.getInt("usertype");
        AreaItem areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        Intent intent = new Intent(RegisterEmailOneStep.this,
                RegisterEmailTwoStep.class);
        intent.putExtra("phone_no_key", mPhoneEt.getText().toString());
        intent.putExtra("usertype", userType);
        intent.putExtra("areaItem",areaItem);
        // Passes the OAuth extra through unchanged, or null when the launching intent had none.
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }

    @Override
    public final void showRegisterError(int errorCode) {
        switch (errorCode) {
        case 101006:
        case 101026:
            showToast(R.string.register_email_used);
            break;
        case 101009:
            showToast(R.string.email_not_match_user_name);
            break;
        case 101020:
            showToast(R.string.register_email_get_only_once);
            break;
        case 101011:
            showToast(R.string.verify_code_incorret);
            break;
        case 101008:
            showToast(R.string.register_email_illeagel);
            break;
        case 101019:
            showToast(R.string.register_user_name_exist);
            break;
        case 101021:
            showToast(R.string.register_para_exception);
            break;
        case 101032:
            showToast(R.string.email_info_is_invalidate);
            break;
        default:
            showToastWithCount(R.string.get_security_code_fail, errorCode);
        }
    }
}
