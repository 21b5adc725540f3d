/*
 * First step of phone registration: the user enters a number and an area code, accepts the terms
 * and asks for a verification code. PhoneTextWatcher and the checkbox click together switch the
 * verify button between its enabled and disabled looks. The area code comes back from
 * AreaSelectActivity through onActivityResult. Tapping verify sends the area code joined to the
 * normalized number through the presenter's register business object. RequestCodeSubscriber then
 * calls navigateToNextStep, which opens RegisterPhoneTwoStep, or showError. areaItem and regionId
 * carry the chosen area between picks and on to the next step.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.register.RegisterDealActivity;
import com.videogo.app.BaseActivity;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.bean.resp.AreaItem;

import rx.schedulers.Schedulers;

import unnamed.ActivityStack;
import rx.android.schedulers.AndroidSchedulers;
import android.text.Editable;
import android.text.TextWatcher;
import com.videogo.util.LogUtil;

public class RegisterPhoneOneStep extends BaseActivity implements View.OnClickListener, RegisterPhoneOneStepContract.View2 {

    @BindView(R.id.back_btn)
    Button backButton;
    @BindView(R.id.tel_no_et)
    EditText mPhoneEt;
    @BindView(R.id.del_phone_bt)
    Button delPhoneButton;
    @BindView(R.id.register_verify_btn)
    Button verifyButton;
    @BindView(R.id.agree_deal_cb)
    CheckBox agreeCheckBox;
    @BindView(R.id.view_deal)
    TextView dealTextView;
    @BindView(R.id.tel_code_et)
    EditText mCodeEt;
    @BindView(R.id.tel_code_btn)
    TextView mCodeBtn;

    /**
     * Number to prefill when the screen is opened with back_phone_no_key; an empty value leaves
     * the field untouched.
     */
    private String backPhoneNo = "";
    /**
     * Area from the areaItem extra, or else the first one picked in AreaSelectActivity; it is
     * passed on to the next step.
     */
    private AreaItem areaItem = null;
    private RegisterPhoneOneStepPresent presenter;
    /**
     * Id of the last picked area, sent to AreaSelectActivity as regionalCountry; it is -1 until a
     * pick is made.
     */
    private int regionId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_new_phone);
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        ButterKnife.bind(this);

        presenter = new RegisterPhoneOneStepPresent(this);
        Bundle bundle1 = this.getIntent().getExtras();
        // Read straight from the intent, so it is null when this extra is missing, whether or not
        // other extras exist.
        areaItem = (AreaItem) this.getIntent().getSerializableExtra("areaItem");
        if (bundle1 != null) {
            backPhoneNo = bundle1.getString("back_phone_no_key");
        }

        verifyButton.setClickable(false);
        if (!TextUtils.isEmpty(backPhoneNo)) {
            mPhoneEt.setText(backPhoneNo);
        }
        if (areaItem != null) {
            mCodeEt.setText(areaItem.getTelephoneCode());
            // Puts the cursor after the area code; for a three-character code the selection index
            // is 3.
            mCodeEt.setSelection(areaItem.getTelephoneCode().length());
        }
        // The watcher is added after the prefill above, so setting backPhoneNo does not trigger
        // it.
        mPhoneEt.addTextChangedListener(new PhoneTextWatcher(this));
        // 设置点击监听
        delPhoneButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        dealTextView.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mPhoneEt.getWindowToken(), 0);
        // Must follow finish to replace the closing animation: no enter animation, and fade_down
        // for the screen that is leaving.
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.del_phone_bt:
                mPhoneEt.setText("");
                break;
            case R.id.register_verify_btn:
                // Tapping without the terms accepted only shows a toast and sends nothing.
                if (!agreeCheckBox.isChecked()) {
                    showToast(R.string.register_must_agree);
                    return;
                }
                // If the code field holds "12" and the normalized number is "3456", the code is
                // requested for "123456"; no separator is added.
                String realPhone = PhoneNoUtil.toRealPhoneNo(mPhoneEt.getText().toString());
                String areaNo = mCodeEt.getText().toString();
                // The dialog opens before subscribing; RequestCodeSubscriber closes it when the
                // request completes or fails.
                presenter.view.showWaitingDialog();
                // The request runs on the IO scheduler and results arrive on the main thread,
                // where the subscriber updates the views.
                presenter.subscribe(presenter.registerBiz.getVerCodeForRegister(areaNo + realPhone, null, null)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                        new RegisterPhoneOneStepPresent.RequestCodeSubscriber(presenter));
                break;
            case R.id.agree_deal_cb:
                // The checkbox has already toggled when onClick runs, so unchecked here means the
                // user just cleared it, and the button is then disabled.
                if (!agreeCheckBox.isChecked()) {
                    verifyButton.setBackgroundResource(R.drawable.button_dis);
                    verifyButton.setTextColor(this.getResources().getColor(R.color.gray_text));
                    verifyButton.setClickable(false);
                    break;
                }
                // Checking the box enables the button when the normalized number is not empty.
                // Otherwise the button keeps its current state.
                if (!TextUtils.isEmpty(mPhoneEt.getText().toString()) && !TextUtils.isEmpty(PhoneNoUtil.toRealPhoneNo(mPhoneEt.getText().toString()))) {
                    verifyButton.setClickable(true);
                    verifyButton.setBackgroundResource(R.drawable.redbtn_register);
                    verifyButton.setTextColor(this.getResources().getColor(R.color.white));
                    break;
                }
                break;
            case R.id.view_deal:
                startActivity(new Intent(this, RegisterDealActivity.class));
                break;
            case R.id.tel_code_btn:
                Intent intent = new Intent(this, AreaSelectActivity.class);
                intent.putExtra("requestCode", AreaSelectActivity.MODE_FORWARD);
                intent.putExtra("regionalCountry", regionId);
                // Request code 1 is the one onActivityResult checks; regionId tells the picker the
                // current area and is -1 before any pick.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Cancelled picks and other request codes leave the area code unchanged.
            if (resultCode == RESULT_OK) {
                AreaItem item = (AreaItem) data.getSerializableExtra("areaItem");
                if (item != null) {
                    mCodeEt.setText(item.getTelephoneCode());
                    mCodeEt.setSelection(item.getTelephoneCode().length());
                    // With no area yet, the picked item is adopted; otherwise only the telephone
                    // code of the existing item is replaced and its other fields are kept.
                    if (areaItem == null) {
                        areaItem = item;
                    }
                    areaItem.setTelephoneCode(item.getTelephoneCode());
                    // Remembered so the next opening of the picker receives this area's id.
                    regionId = item.getId();
                }
            }
        }
    }

    /**
     * 将手机号输入框EditText的光标移到最后一位
     */
    private void moveCursorToEnd() {
        mPhoneEt.requestFocus();
        // Focuses the number field and puts the cursor after the last character.
        mPhoneEt.setSelection(mPhoneEt.getText().length());
    }

    /**
     * 显示错误信息
     * @param errorCode 错误的业务代码
     */
    @Override
    public final void showError(int errorCode) {
        // Codes 101006, 101008 and 101020 also move the cursor to the end of the number field.
        // Other known codes only show a toast, and unknown codes are shown with their number
        // through showToastWithCount.
        switch (errorCode) {
            // 手机号码已经被使用
            case 101006:
                showToast(R.string.register_phone_used);
                moveCursorToEnd();
                break;
            case 101009:
                showToast(R.string.phone_number_not_match_user_name);
                break;
            // 用户名已经存在
            case 101019:
                showToast(R.string.register_user_name_exist);
                break;
            case 101008:
                // 手机号码不合法
                showToast(R.string.register_phone_illeagel);
                moveCursorToEnd();
                break;
            case 101021:
                // 请求参数异常
                showToast(R.string.register_para_exception);
                break;
            case 101020:
                showToast(R.string.register_get_only_once);
                moveCursorToEnd();
                break;
            case 101011:
                showToast(R.string.verify_code_incorret);
                break;
            default:
                showToastWithCount(R.string.get_security_code_fail, errorCode);
                break;
        }
    }

    /**
     * 跳转到下一步
     */
    @Override
    public final void navigateToNextStep() {
        Intent intent = new Intent(this, com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneTwoStep.class);
        // Passes the number as typed in the field, not the normalized, area-prefixed string used
        // for the request.
        intent.putExtra("phone_no_key", mPhoneEt.getText().toString());
		intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",
				getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        intent.putExtra("areaItem", areaItem);
        startActivity(intent);
        // Slides the next screen in from the right; this screen stays in the stack behind it.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Keeps the delete button and the verify button in step with the number field on every edit.
     */
    static final class PhoneTextWatcher implements TextWatcher {
        final RegisterPhoneOneStep activity;

        PhoneTextWatcher(RegisterPhoneOneStep activity) {
            this.activity = activity;
        }

        public final void afterTextChanged(Editable s) {
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            // Non-empty text shows the delete button; verify is enabled only when the normalized
            // number is also non-empty and the terms box is checked.
            if (!TextUtils.isEmpty(str)) {
                this.activity.delPhoneButton.setVisibility(View.VISIBLE);
                String real = PhoneNoUtil.toRealPhoneNo(str);
                LogUtil.debug("RegisterPhoneStep", "real:" + real + " len:" + real.length());
                if (!TextUtils.isEmpty(real)) {
                    if (this.activity.agreeCheckBox.isChecked()) {
                        this.activity.verifyButton.setClickable(true);
                        this.activity.verifyButton.setBackgroundResource(R.drawable.redbtn_register);
                        this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.white));
                    } else {
                        this.activity.verifyButton.setBackgroundResource(R.drawable.button_dis);
                        this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
                        this.activity.verifyButton.setClickable(false);
                    }
                    return;
                }
                // Text that normalizes to an empty string keeps the delete button but disables
                // verify.
                this.activity.verifyButton.setBackgroundResource(R.drawable.button_dis);
                this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
                this.activity.verifyButton.setClickable(false);
                return;
            }
            // An empty field hides the delete button and disables verify.
            this.activity.delPhoneButton.setVisibility(View.GONE);
            this.activity.verifyButton.setBackgroundResource(R.drawable.button_dis);
            this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
            this.activity.verifyButton.setClickable(false);
        }
    }
}
