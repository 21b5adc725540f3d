/*
 * Lets the user edit one field of an account profile: email, contact or real name, mobile phone,
 * fixed phone or address, chosen by the flag of the UserInfo passed in the launching intent.
 * onCreate shows the matching input layout and key restrictions, and afterTextChanged caps input
 * lengths. onClick validates on the main thread, then runs the update on a pool thread. Worker
 * threads report back only through postResultMessage, which hands a what/arg1 pair to a
 * main-thread handler. The handler shows an error or, on success, sends the updated UserInfo back
 * to AccountMgtActivity; the one userInfo object is shared by all of these steps and edited in
 * place before it is sent.
 */
package com.hikvision.hikconnect.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.LoadingDialog;
import unnamed.UserInfoManager;

/**
 * Serves as the click listener for the cancel and save buttons and as the text watcher for both
 * edit fields, so a single set of callbacks has to branch on the current flag.
 */
public class AccountModifyActivity extends RootActivity implements View.OnClickListener,
        TextWatcher {
    /**
     * The what codes come in success/fail pairs per field, and handleMessage relies only on their
     * being distinct; each fail message carries the server's error code in arg1, and each success
     * message carries 0.
     */
    private final static int MODIFY_SUCCESS = 2;                  //修改手机号码成功
    private final static int MODIFY_FAIL = 1;                     //修改手机号码失败
    private final static int MODIFY_FAMILY_NAME_SUCCESS = 6;  //修改联系人/姓名成功
    private final static int MODIFY_FAMILY_NAME_FAIL = 5;     //修改联系人/姓名失败
    private final static int MODIFY_SUCCESS_REQ_EMAIL = 15;   //修改邮箱成功
    private final static int MODIFY_FAIL_REQ_EMAIL = 14;      //修改邮箱失败
    private final static int MODIFY_FAMILY_ADDR_SUCCESS = 7;  //修改地址成功
    private final static int MODIFY_FAMILY_ADDR_FAIL = 8;     //修改地址失败
    private final static int MODIFY_FAMILY_FIXED_PHONE_SUCCESS = 4;  //修改固定电话成功
    private final static int MODIFY_FAMILY_FIXED_PHONE_FAIL = 3;     //修改固定电话失败

    // 本地校验失败
    private final static int VALIDATECONTACT_ERROR_NULL = 10;
    /**
     * These four validation codes are posted from the main thread itself inside onClick, so their
     * toasts appear on a later pass of the message loop, after the dialog has already been
     * dismissed; arg1 holds the LocalValidate error code.
     */
    private final static int VALIDATEFIXPHONE_ERROR_NULL = 11;
    private final static int VALIDATEPHONE_ERROR_NULL = 12;
    private final static int VALIDATEEMAIL_ERROR_NULL = 13;


    /**
     * Holds the title, edit box and hint used for every single-line field (flags 10, 11, 12 and
     * 17); onCreate hides it only for the address flag.
     */
    private RelativeLayout inputDomainLayout = null;
    private TextView titleTv = null;
    private EditText inputEditText = null;
    private TextView hintTv = null;

    /**
     * Shown only for flag 13; its edit box is read on save and capped at 200 characters in
     * afterTextChanged.
     */
    private RelativeLayout companyAddrDomainLayout = null;
    private EditText companyAddrEditText = null;

    /**
     * Shown before each save. It is closed by a local validation failure in onClick, by every fail
     * branch of the handler, or by onModifySuccess.
     */
    LoadingDialog loadingDialog3 = null;
    /**
     * Created in onCreate only after userInfo is known to be present; it stays null when onCreate
     * exits early, which postResultMessage checks for.
     */
    private Handler handler = null;
    LocalValidate localValidate = null;

    /**
     * The single copy being edited: onClick writes the new value into it, the worker thread sends
     * it to the server, and onModifySuccess passes it on to the account screen.
     */
    UserInfo userInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_page);
        // The record to edit arrives as a Serializable extra under the key "userInfo"; the same
        // key is used when sending it back in onModifySuccess.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }
        // Without a record there is nothing to edit, so the activity closes before the handler and
        // views are set up; every later method assumes userInfo is non-null.
        if (userInfo == null) {
            finish();
            return;
        }

        // Built with the no-argument constructor on the main thread, so it binds to the main
        // looper and handleMessage runs on the UI thread even when a pool thread posted the
        // message.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MODIFY_FAIL:
                        // Every fail branch dismisses the dialog before looking at the code, so it
                        // closes whatever the outcome. Across all four fail branches, 106002 opens
                        // signature verification, 99997 redirects to login, and 99991 and 99999
                        // choose field-specific network and server toasts; only one code differs
                        // per field.
                        int banErrCode1 = msg.arg1;
                        loadingDialog3.dismiss();
                        switch (banErrCode1) {
                            case 106002:
                                ActivityUtils.openVerifySignature(AccountModifyActivity.this, null);
                                break;
                            case 99991:
                                showToast(R.string.account_modify_update_phone_fail_network_exception);
                                break;
                            case 99999:
                                showToast(R.string.account_modify_update_phone_fail_server_exception);
                                break;
                            case 101006:
                                // In the mobile phone branch the field-specific code is 101006,
                                // which shows the "already exists" message.
                                showToast(R.string.account_modify_update_phone_fail_for_exist);
                                break;
                            case 99997:
                                //未知用户,请先登录
                                ActivityUtils.redirectToLogin(AccountModifyActivity.this);
                                break;
                            default:
                                // Any code not listed shows the generic failure text with the
                                // number attached, for example a code of 5 shows the generic text
                                // carrying 5, and is logged at debug level.
                                showToastWithCount(R.string.account_modify_fail, banErrCode1);
                                LogUtil.d("AccountModifyActivity", "addUnaddedCameraFail-> unkown error, errCode:" + banErrCode1);
                                break;
                        }
                        break;
                    // All four success codes lead to the same onModifySuccess, so they differ only
                    // in which save path posted them.
                    case MODIFY_SUCCESS:
                        onModifySuccess();
                        break;
                    case MODIFY_FAMILY_FIXED_PHONE_FAIL:
                        int banErrCode4 = msg.arg1;
                        loadingDialog3.dismiss();
                        switch (banErrCode4) {
                            case 106002:
                                ActivityUtils.openVerifySignature(AccountModifyActivity.this, null);
                                break;
                            case 99991:
                                showToast(R.string.account_modify_update_fix_phone_fail_network_exception);
                                break;
                            case 99999:
                                showToast(R.string.account_modify_update_fix_phone_fail_server_exception);
                                break;
                            // For the fixed phone, 101018 is the code with its own message, which
                            // reports an illegal fixed number.
                            case 101018:
                                showToast(R.string.account_modify_update_fix_phone_fail_fixphone_illegal_exception);
                                break;
                            case 99997:
                                //未知用户,请先登录
                                ActivityUtils.redirectToLogin(AccountModifyActivity.this);
                                break;
                            default:
                                showToastWithCount(R.string.account_modify_fail, banErrCode4);
                                LogUtil.d("AccountModifyActivity", "addUnaddedCameraFail-> unkown error, errCode:" + banErrCode4);
                                break;
                        }
                        break;
                    case MODIFY_FAMILY_FIXED_PHONE_SUCCESS:
                        onModifySuccess();
                        break;
                    case MODIFY_FAMILY_NAME_FAIL:
                        int banErrCode2 = msg.arg1;
                        loadingDialog3.dismiss();
                        switch (banErrCode2) {
                            case 106002:
                                ActivityUtils.openVerifySignature(AccountModifyActivity.this, null);
                                break;
                            case 99991:
                                showToast(R.string.account_modify_update_contact_fail_network_exception);
                                break;
                            case 99999:
                                showToast(R.string.account_modify_update_contact_fail_server_exception);
                                break;
                            // For the contact or name, 101021 shows the shared illegal-character
                            // message, which is the same toast onClick shows when its local check
                            // rejects the text.
                            case 101021:
                                //非法字符
                                showToast(R.string.localmgt_set_illegal);
                                break;
                            case 99997:
                                //未知用户,请先登录
                                ActivityUtils.redirectToLogin(AccountModifyActivity.this);
                                break;
                            default:
                                showToastWithCount(R.string.account_modify_fail, banErrCode2);
                                LogUtil.d("AccountModifyActivity", "addUnaddedCameraFail-> unkown error, errCode:" + banErrCode2);
                                break;
                        }
                        break;
                    case MODIFY_FAMILY_NAME_SUCCESS:
                        onModifySuccess();
                        break;
                    case MODIFY_FAMILY_ADDR_FAIL:
                        int banErrCode22 = msg.arg1;
                        loadingDialog3.dismiss();
                        switch (banErrCode22) {
                            case 106002:
                                ActivityUtils.openVerifySignature(AccountModifyActivity.this, null);
                                break;
                            case 99991:
                                showToast(R.string.account_modify_update_company_addr_fail_network_exception);
                                break;
                            case 99999:
                                showToast(R.string.account_modify_update_company_addr_fail_server_exception);
                                break;
                            // The address branch also maps 101021 to the illegal-character toast;
                            // its network and server toasts are address-specific.
                            case 101021:
                                //非法字符
                                showToast(R.string.localmgt_set_illegal);
                                break;
                            case 99997:
                                //未知用户,请先登录
                                ActivityUtils.redirectToLogin(AccountModifyActivity.this);
                                break;
                            default:
                                showToastWithCount(R.string.account_modify_fail, banErrCode22);
                                LogUtil.d("AccountModifyActivity", "addUnaddedCameraFail-> unkown error, errCode:" + banErrCode22);
                                break;
                        }
                        break;
                    case MODIFY_FAMILY_ADDR_SUCCESS:
                        onModifySuccess();
                        break;
                    // Validation branches do not touch the dialog, because onClick has already
                    // dismissed it right after posting these messages.
                    case VALIDATECONTACT_ERROR_NULL:
                        switch (msg.arg1) {
                            case 410032:
                                showToast(R.string.company_addr_is_empty);
                                break;
                            case 410033:
                                //联系人或姓名不合法
                                if (userInfo.getUserType() == 1) {
                                    showToast(R.string.contact_info_is_validate);
                                } else {
                                    showToast(R.string.true_name_info_is_validate);
                                }
                                break;
                            case 410034:
                                showToast(R.string.contact_info_is_too_short);
                                break;
                            // Codes outside those listed show nothing. The dialog is already
                            // closed, so the screen just stays open for another try.
                            default:
                                break;
                        }
                        break;
                    case VALIDATEPHONE_ERROR_NULL:
                        switch (msg.arg1) {
                            case 410021:
                                //电话号码不能为空
                                showToast(R.string.mobilephone_info_is_null);
                                break;
                            case 410022:
                                //电话号码不合法
                                showToast(R.string.mobilephone_info_is_invalidate);
                                break;
                            default:
                                break;
                        }
                        break;
                    case VALIDATEFIXPHONE_ERROR_NULL:
                        switch (msg.arg1) {
                            case 410020:
                                //固定电话不合法
                                showToast(R.string.fixphone_info_is_invalidate);
                                break;
                            case 410019:
                                showToast(R.string.company_addr_is_empty);
                                break;
                            default:
                                break;
                        }
                        break;
                    case VALIDATEEMAIL_ERROR_NULL:
                        switch (msg.arg1) {
                            case 410036:
                                //电子邮箱不能为空
                                showToast(R.string.email_info_is_null);
                                break;
                            case 410035:
                                //电子邮箱不合法
                                showToast(R.string.email_info_is_invalidate);
                                break;
                            default:
                                break;
                        }
                        break;
                    case MODIFY_SUCCESS_REQ_EMAIL:
                        onModifySuccess();
                        break;
                    case MODIFY_FAIL_REQ_EMAIL:
                        int banErrCode3 = msg.arg1;
                        loadingDialog3.dismiss();
                        switch (banErrCode3) {
                            case 106002:
                                ActivityUtils.openVerifySignature(AccountModifyActivity.this, null);
                                break;
                            case 99991:
                                showToast(R.string.account_modify_update_email_fail_network_exception);
                                break;
                            case 99999:
                                showToast(R.string.account_modify_update_email_fail_server_exception);
                                break;
                            case 101026:
                                // For the email, 101026 is the code with its own message, which
                                // reports a repeated address.
                                showToast(R.string.account_modify_update_email_fail_repeat_exception);
                                break;
                            case 99997:
                                //未知用户,请先登录
                                ActivityUtils.redirectToLogin(AccountModifyActivity.this);
                                break;
                            default:
                                showToastWithCount(R.string.account_modify_fail, banErrCode3);
                                LogUtil.d("AccountModifyActivity", "addUnaddedCameraFail-> unkown error, errCode:" + banErrCode3);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Non-cancellable, so a back press cannot hide the dialog while the update thread is still
        // running.
        loadingDialog3 = new LoadingDialog(this);
        loadingDialog3.setCancelable(false);
        localValidate = new LocalValidate();

        inputDomainLayout = (RelativeLayout) findViewById(R.id.inputDomainRyt);
        titleTv = (TextView) findViewById(R.id.inputTitleTv);
        inputEditText = (EditText) findViewById(R.id.inputEt);
        hintTv = (TextView) findViewById(R.id.inputHintTv);
        companyAddrDomainLayout = (RelativeLayout) findViewById(R.id.companyAddrDomainRyt);
        companyAddrEditText = (EditText) findViewById(R.id.companyAddrEt);

        // The flag decides the layout, the prefill and the key restrictions. A value outside 10,
        // 11, 12, 13 and 17 matches no case, which leaves the layout as inflated; a later save
        // then does no work.
        int flag = userInfo.getFlag();
        switch (flag) {
            case 17: // 邮箱
                companyAddrDomainLayout.setVisibility(View.GONE);
                inputDomainLayout.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.VISIBLE);
                String emailTitle = getString(R.string.account_family_email_title);
                titleTv.setText(emailTitle);
                // The hint view stays visible for the email but its text is cleared.
                hintTv.setText(null);
                inputEditText.setText(userInfo.getEmail());
                // Placing the cursor after the prefilled text lets the user append or delete from
                // the end straight away.
                inputEditText.setSelection(userInfo.getEmail().length());
                break;
            case 10: // 联系人
                companyAddrDomainLayout.setVisibility(View.GONE);
                inputDomainLayout.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.VISIBLE);
                String contactNameTitle;
                if (userInfo.getUserType() == 1) {
                    contactNameTitle = getString(R.string.account_modify_contact_title_text);
                } else {
                    contactNameTitle = getString(R.string.account_family_true_name_title);
                }
                titleTv.setText(contactNameTitle);
                hintTv.setText(R.string.account_modify_contact_hint_text);
                inputEditText.setText(userInfo.getContact());
                // LengthFilter stops typing past 50 characters. afterTextChanged also checks the
                // trimmed length against 50 as a second limit.
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                inputEditText.setSelection(userInfo.getContact().length());
                break;
            case 11: // 手机号码
                companyAddrDomainLayout.setVisibility(View.GONE);
                inputDomainLayout.setVisibility(View.VISIBLE);
                // The mobile phone field hides its hint entirely, unlike the email, which keeps
                // the view and only empties it.
                hintTv.setVisibility(View.GONE);
                String phoneNumTitle = getString(R.string.account_company_phone_title_text);
                titleTv.setText(phoneNumTitle);
                hintTv.setText("");
                inputEditText.setText(userInfo.getPhone());
                inputEditText.setSelection(userInfo.getPhone().length());
                // Replacing the key listener limits the field to the digits from getAcceptedChars.
                // The override of filter only adds a toast when characters are dropped.
                inputEditText.setKeyListener(new DigitsKeyListener() {
                    public boolean filter = false;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // The flag is reset on every call, so the toast reflects only the current
                        // insertion and not an earlier rejected one.
                        filter = false;
                        // The base filter returns null when it accepts the whole insertion, and
                        // otherwise returns the text with rejected characters removed. Pasting
                        // "12a3" yields "123", which differs from the source, so the toast shows
                        // and "123" is inserted.
                        CharSequence inputChars = super.filter(source, start, end, dest, dstart,
                                dend);
                        if (inputChars != null && inputChars != source) {
                            filter = true;
                        }
                        if (filter) {
                            Toast.makeText(AccountModifyActivity.this,
                                    getString(R.string.hint_input_type_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Returning null keeps the insertion as typed; returning the filtered text
                        // replaces it, so only accepted characters ever reach the field.
                        return inputChars;
                    }

                    @Override
                    protected char[] getAcceptedChars() {
                        char[] ch = {
                                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
                        };
                        return ch;
                    }

                });
                break;
            case 12: // 固定电话
                companyAddrDomainLayout.setVisibility(View.GONE);
                inputDomainLayout.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.VISIBLE);
                String fixedPhoneNumTitle = getString(R.string.account_company_fix_phone_title_text);
                titleTv.setText(fixedPhoneNumTitle);
                hintTv.setText(R.string.account_company_fix_phone_hint_text);
                inputEditText.setText(userInfo.getFixedPhone());
                inputEditText.setSelection(userInfo.getFixedPhone().length());
                // Uses the same filter-and-toast pattern as the mobile phone listener, with a
                // wider accepted set.
                inputEditText.setKeyListener(new DigitsKeyListener() {
                    public boolean filter = false;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        filter = false;
                        CharSequence inputChars = super.filter(source, start, end, dest, dstart, dend);
                        if (inputChars != null && inputChars != source) {
                            filter = true;
                        }
                        if (filter) {
                            Toast.makeText(AccountModifyActivity.this, getString(R.string.hint_input_type_error), Toast.LENGTH_SHORT).show();
                        }
                        return inputChars;
                    }

                    @Override
                    protected char[] getAcceptedChars() {
                        // The fixed phone also accepts '-', so "12-34" passes the key filter
                        // untouched, while "12 34" loses the space and triggers the toast.
                        char[] ch = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-'};
                        return ch;
                    }

                });
                break;
            case 13: // 地址
                // The address swaps which layout is visible. Its text lives in
                // companyAddrEditText, so inputEditText is not used for this flag.
                companyAddrDomainLayout.setVisibility(View.VISIBLE);
                inputDomainLayout.setVisibility(View.GONE);
                String companyAddTitle = getString(R.string.account_modify_addr_title_text);
                titleTv.setText(companyAddTitle);
                companyAddrEditText.setText(userInfo.getCompanyAddress());
                companyAddrEditText.setSelection(userInfo.getCompanyAddress().length());
                break;
        }
        // Both watchers are attached only after the prefills above, so those setText calls do not
        // reach afterTextChanged.
        companyAddrEditText.addTextChangedListener(this);
        inputEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // The cancel button closes the screen, the save button runs the save for the current flag,
        // and any other view id does nothing.
        int id = arg0.getId();
        if (id != R.id.cancel_btn) {
            if (id == R.id.save_btn) {
                // The address has its own path ahead of the switch. It is checked only for illegal
                // characters, with no LocalValidate call, and it returns as soon as the work is
                // queued.
                if (userInfo.getFlag() == 13) {
                    userInfo.setCompanyAddress(companyAddrEditText.getText().toString().trim());
                    String companyaddr = companyAddrEditText.getText().toString().trim();
                    if (AccountModifyActivity.containsIllegalChar(companyaddr)) {
                        showToast(R.string.localmgt_set_comaddr_illegal);
                        return;
                    }

                    // The dialog stays up until the handler receives the address success or fail
                    // message from the worker thread.
                    loadingDialog3.show();
                    // The network update runs on a pool thread. Its outcome reaches the UI only as
                    // a message, so nothing in run() touches views.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public final void run() {
                            try {
                                UserInfoManager.getInstance().updateUserInfo(userInfo);
                                postResultMessage(MODIFY_FAMILY_ADDR_SUCCESS, 0);
                            } catch (VideoGoNetSDKException e) {
                                postResultMessage(MODIFY_FAMILY_ADDR_FAIL, e.getErrorCode());
                                return;
                            }
                        }
                    });
                    return;
                }
                int flag = userInfo.getFlag();
                switch (flag) {
                    case 17: // 邮箱
                        userInfo.setEmail(inputEditText.getText().toString().trim());
                        // The dialog is shown before local validation, which is why each
                        // validation failure below has to dismiss it itself.
                        loadingDialog3.show();
                        try {
                            // LocalValidate throws ExtraException with an error code, and the
                            // handler's VALIDATEEMAIL_ERROR_NULL branch turns that code into a
                            // toast.
                            LocalValidate.validateEmail(inputEditText.getText().toString().trim());
                        } catch (ExtraException e) {
                            LogUtil.d("AccountModifyActivity", "getVerifyCode->local validate phone number fail, error code:" + e.getErrorCode());
                            postResultMessage(VALIDATEEMAIL_ERROR_NULL, e.getErrorCode());
                            loadingDialog3.dismiss();
                            return;
                        }
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            public final void run() {
                                try {
                                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                                    postResultMessage(MODIFY_SUCCESS_REQ_EMAIL, 0);
                                } catch (VideoGoNetSDKException e) {
                                    postResultMessage(MODIFY_FAIL_REQ_EMAIL, e.getErrorCode());
                                    return;
                                }
                            }
                        });
                        break;
                    case 10: // 联系人
                        // The contact is checked for illegal characters before userInfo is changed
                        // or the dialog shown, so a rejection here leaves both untouched.
                        String contact = inputEditText.getText().toString().trim();
                        if (containsIllegalChar(contact)) {
                            showToast(R.string.localmgt_set_illegal);
                            return;
                        }
                        userInfo.setContact(contact);
                        loadingDialog3.show();
                        try {
                            // Runs after the character check. Its error codes are mapped by the
                            // VALIDATECONTACT_ERROR_NULL branch, whose wording depends on the user
                            // type.
                            LocalValidate.validateContact(contact);
                        } catch (ExtraException e) {
                            e.printStackTrace();
                            postResultMessage(VALIDATECONTACT_ERROR_NULL, e.getErrorCode());
                            loadingDialog3.dismiss();
                            return;
                        }
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            public final void run() {
                                try {
                                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                                    postResultMessage(MODIFY_FAMILY_NAME_SUCCESS, 0);
                                } catch (VideoGoNetSDKException e) {
                                    postResultMessage(MODIFY_FAMILY_NAME_FAIL, e.getErrorCode());
                                    return;
                                }
                            }
                        });
                        break;
                    case 11: // 手机号码
                        userInfo.setPhone(inputEditText.getText().toString().trim());
                        loadingDialog3.show();
                        try {
                            // The number is trimmed before validation, so leading or trailing
                            // spaces cannot cause a rejection. The key listener already keeps the
                            // field to digits only.
                            LocalValidate.validatePhoneNumber(inputEditText.getText().toString().trim());
                        } catch (ExtraException e) {
                            LogUtil.d("AccountModifyActivity", "getVerifyCode->local validate phone number fail, error code:" + e.getErrorCode());
                            postResultMessage(VALIDATEPHONE_ERROR_NULL, e.getErrorCode());
                            loadingDialog3.dismiss();
                            return;
                        }
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            public final void run() {
                                try {
                                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                                    postResultMessage(MODIFY_SUCCESS, 0);
                                } catch (VideoGoNetSDKException e) {
                                    postResultMessage(MODIFY_FAIL, e.getErrorCode());
                                    return;
                                }
                            }
                        });
                        break;
                    case 12: // 固定电话
                        userInfo.setFixedPhone(inputEditText.getText().toString().trim());
                        loadingDialog3.show();
                        try {
                            // Fixed-phone codes go to VALIDATEFIXPHONE_ERROR_NULL, whose listed
                            // cases are 410019 and 410020.
                            LocalValidate.validateFixedPhone(inputEditText.getText().toString().trim());
                        } catch (ExtraException e) {
                            e.printStackTrace();
                            postResultMessage(VALIDATEFIXPHONE_ERROR_NULL, e.getErrorCode());
                            loadingDialog3.dismiss();
                            return;
                        }
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            public final void run() {
                                try {
                                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                                    postResultMessage(MODIFY_FAMILY_FIXED_PHONE_SUCCESS, 0);
                                } catch (VideoGoNetSDKException e) {
                                    postResultMessage(MODIFY_FAMILY_FIXED_PHONE_FAIL, e.getErrorCode());
                                    return;
                                }
                            }
                        });
                        break;
                }
                // Every save path ends here once its work is queued or refused; a flag with no
                // matching case ends here having done nothing.
                return;
            }
        } else {
            finish();
            return;
        }
    }

    /**
     * Returns true when the text contains any one of 23 listed punctuation characters. For example
     * "Lee.Ann" is rejected for its '.', "Ann Lee" passes, and an empty string passes. It is used
     * for both the contact and the address.
     */
    private static boolean containsIllegalChar(String contact) {
        if (contact.contains("^") || contact.contains("$") || contact.contains(".")
                || contact.contains("*") || contact.contains("+") || contact.contains("?")
                || contact.contains("=") || contact.contains("!") || contact.contains(":")
                || contact.contains("|") || contact.contains("\\") || contact.contains("/")
                || contact.contains("(") || contact.contains(")") || contact.contains("[")
                || contact.contains("]") || contact.contains("{") || contact.contains("}")
                || contact.contains("%") || contact.contains("\'") || contact.contains("\"")
                || contact.contains("<") || contact.contains(">")) {
            return true;
        }
        return false;
    }

    /**
     * Can be called from any thread, because it only queues a message; Message.obtain reuses a
     * pooled instance. Nothing is sent when onCreate exited before creating the handler, and arg2
     * is always 0.
     */
    private void postResultMessage(int what, int arg1) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        userInfo.getFlag();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps are measured on the trimmed text. Writing the shortened text calls this method
        // again, and that second pass finds the length within the cap and stops. Pasting 21 digits
        // into the mobile field keeps the first 20 and puts the cursor at 20. The email and fixed
        // phone have no cap here.
        switch (userInfo.getFlag()) {
            case 17:
                break;
            case 10:
                String contact = inputEditText.getText().toString().trim();
                // Because the trimmed text is written back, truncating a contact also drops its
                // leading and trailing spaces.
                if (contact.length() > 50) {
                    inputEditText.setText(contact.substring(0, 50));
                    inputEditText.setSelection(50);
                }
                break;
            case 11: {
                String phoneNum = inputEditText.getText().toString().trim();
                if (phoneNum.length() > 20) {
                    inputEditText.setText(phoneNum.substring(0, 20));
                    inputEditText.setSelection(20);
                }
                break;
            }
            case 12:
                break;

            case 13:
                // The address is read from its own edit box, since this watcher is shared with
                // inputEditText and only the flag tells the two apart.
                String companyaddr = companyAddrEditText.getText().toString().trim();

                if (companyaddr.length() > 200) {
                    companyAddrEditText.setText(companyaddr.substring(0, 200));
                    companyAddrEditText.setSelection(200);
                }
                break;


        }
    }

    /**
     * Reached only through the handler on the UI thread. It closes the dialog, confirms the save,
     * and hands the edited userInfo back before closing this screen.
     */
    private void onModifySuccess() {
        loadingDialog3.dismiss();
        showToast(R.string.account_modify_update_success);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        Intent intent = new Intent(AccountModifyActivity.this, AccountMgtActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP removes the activities above an existing account screen in the task, so the
        // back stack returns there instead of growing.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AccountModifyActivity.this.startActivity(intent);
        AccountModifyActivity.this.finish();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void finish() {
        super.finish();
        // 下面是每次 finish 的时候都执行退出动画
        overridePendingTransition(0, R.anim.fade_down);
    }
}
