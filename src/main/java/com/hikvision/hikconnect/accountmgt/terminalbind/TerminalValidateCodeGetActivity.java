/*
 * On create it takes the validate type and contact from TerminalBindCache when that holder's
 * bindFrom is non-zero, otherwise from TerminalBindState. It clears the holder it used and stores
 * the type and contact channel in TerminalValidateState for the later screens. A tap on the
 * get-code view sends the request through ITerminalBindBiz with the account id, the MD5 of the
 * session key and the login verify setting. A success opens TerminalValidateCompleteActivity and
 * closes this screen. A failure dismisses the loading view and shows a toast chosen by the SDK
 * error code.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ez.stream.MD5Util;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.TerminalBindCache;
import unnamed.TerminalBindState;
import unnamed.TerminalValidateState;

/**
 * Shows where the terminal security code will go (the masked phone or email the login reported)
 * and sends it; the code is then entered on TerminalValidateCompleteActivity.
 * "validate_is_bind" true: binding this terminal (validate type 1); otherwise the type the login left
 * (4: a terminal chosen on TerminalListActivity is removed once the code is accepted).
 */
public class TerminalValidateCodeGetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TerminalValidateCodeGet";
    private TextView mContactTv;
    private TextView mGetCodeTv;
    /**
     * Created once in onCreate and used by each tap of the get-code view.
     */
    private ITerminalBindBiz terminalBindBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_validate_code_get_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.input_security_code);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TerminalValidateCodeGetActivity.this.finish();
            }
        });
        mContactTv = (TextView) findViewById(R.id.validate_contact_tv);
        mGetCodeTv = (TextView) findViewById(R.id.terminal_validate_get_code);
        mGetCodeTv.setOnClickListener(this);
        terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);

        // The login screens leave the contact in one of two holders; the one that was set is taken
        // and cleared, so a later login does not read it again.
        TerminalValidateState validateState = TerminalValidateState.getInstance();
        TerminalBindCache cache = TerminalBindCache.getInstance();
        TerminalBindState bindState = TerminalBindState.getInstance();
        String contactType;
        String contact;
        int type;
        // Trace: TerminalListActivity sets bindFrom to 0 and state to 4, so the else branch runs
        // and the type is 4. If a login left bindFrom 4 in the cache, the values come from the
        // cache instead and bindFrom is reset to 0.
        if (cache.bindFrom != 0) {
            type = cache.bindFrom;
            contactType = cache.contactType;
            contact = cache.fuzzyContact;
            cache.bindFrom = 0;
        } else {
            type = bindState.state;
            contactType = bindState.contactType;
            contact = bindState.contactValue;
            bindState.state = 0;
        }
        // The extra overrides both holders: a true value forces type 1 whatever was read above.
        if (getIntent().getBooleanExtra("validate_is_bind", false)) {
            type = 1;
        }
        validateState.validateType = type;
        // A missing contact type keeps the channel from an earlier pass and only turns null into
        // an empty string, so the channel is never null after this.
        if (contactType != null) {
            validateState.channel = contactType;
        } else if (validateState.channel == null) {
            validateState.channel = "";
        }
        // A missing contact shows as an empty line.
        mContactTv.setText(contact != null ? contact : "");
    }

    @Override
    public void onClick(View v) {
        // Only the get-code view has this listener; any other id is ignored.
        if (v.getId() != R.id.terminal_validate_get_code) {
            return;
        }
        showLoadingIndefinite();
        LocalInfo accountInfo = LocalInfo.getInstance();
        // For loginType 1 the id is regonInfo prefixed to the access token; otherwise it is the
        // token alone.
        String userId = LocalInfo.getAccessToken();
        if (accountInfo.loginType == 1) {
            userId = accountInfo.regonInfo + LocalInfo.getAccessToken();
        }
        // The session key is sent as its MD5 string. The last argument is true only when the
        // configured login verify type is 1.
        terminalBindBiz.terminalBindValidateByPhoneOrEmail(userId, MD5Util.getMD5String(LocalInfo.getSessionKey()), 0,
                AppConfig.loginVerifyType.getValue().intValue() == 1)
                .observeOn(Utils.getObserveScheduler())
                .subscribe(new Subscriber<Object>() {
                    public final void onError(Throwable e) {
                        LogUtil.debugLog(TAG, "e" + e);
                        dismissLoading();
                        // Errors that are not VideoGoNetSDKException carry no code, so a generic
                        // failure toast is shown.
                        if (!(e instanceof VideoGoNetSDKException)) {
                            showToast(R.string.get_security_code_fail);
                            return;
                        }
                        int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        // Four codes have their own messages; any other code is shown in the
                        // generic failure message together with the code.
                        switch (errorCode) {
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
                                showToastWithCount(R.string.get_security_code_fail, errorCode);
                        }
                    }

                    // The code request succeeded. The entry screen reads the state stored in
                    // onCreate, and this screen is finished so going back skips it.
                    public final void onNext(Object o) {
                        dismissLoading();
                        startActivity(new Intent(TerminalValidateCodeGetActivity.this, TerminalValidateCompleteActivity.class));
                        finish();
                    }

                    // Nothing to do here, because onNext already moved on.
                    public final void onCompleted() {
                    }
                });
    }
}
