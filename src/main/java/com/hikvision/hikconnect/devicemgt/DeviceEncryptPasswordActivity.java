/*
 * Sets an encryption password on a device. The screen needs a device found by the serial in the
 * "deviceID" extra and closes at once otherwise. Saving checks the text locally, then a worker
 * thread sends it with encryption flag 1, updates the cached device (plain password, double MD5
 * hash, encrypted flag), stores it through DevPwdUtil and waits five seconds before reporting.
 * Server results, and validation errors raised when the field loses focus, reach the main thread
 * through postResult and PasswordHandler, which map each code to a message or to the login or
 * signature-verification screen.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

import unnamed.CasClientManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;

public class DeviceEncryptPasswordActivity extends RootActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private Button cancelButton = null;
    private EditText passwordEditText = null;
    private LoadingDialog progressDialog = null;
    private Button saveButton = null;
    protected String password = null;
    private LocalValidate localValidator = null;
    private PasswordHandler handler = null;
    private Toast toast2 = null;
    LocalInfo settingManager = null;
    String deviceId = null;
    /**
     * Non-null once onCreate gets past its early return, since a missing device finishes the
     * activity; the worker uses it without a null check.
     */
    DeviceInfoEx deviceInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_encrypt_password_page);
        Intent intent = getIntent();
        if (intent != null) {
            this.deviceId = intent.getStringExtra("deviceID");
            this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
        }
        // Covers both a missing intent and an unknown serial; returning skips all view setup, so
        // no listeners are attached.
        if (this.deviceInfo == null) {
            finish();
            return;
        }
        // Created on the main thread so its messages run there; until this line postResult drops
        // everything.
        this.handler = new PasswordHandler();
        this.localValidator = new LocalValidate();
        this.settingManager = LocalInfo.getInstance();
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        this.passwordEditText = (EditText) findViewById(R.id.password_et);
        // Leaving the field runs LocalValidate.validatePassword, which reports problems as message
        // 3.
        this.passwordEditText.setOnFocusChangeListener(this);
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setCancelable(false);
        this.saveButton = (Button) findViewById(R.id.password_save_btn);
        this.cancelButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                return;
            case R.id.password_save_btn:
                boolean isValid = false;
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.passwordEditText.getWindowToken(), 0);
                final String password = this.passwordEditText.getText().toString();
                // Only emptiness and spaces are rejected here; the fuller LocalValidate rules run
                // when the field loses focus.
                if ("".equals(password)) {
                    showToast(R.string.encrypt_password_is_null);
                } else if (password.length() < 0) {
                    showToast(R.string.password_too_short);
                } else if (password.contains(" ")) {
                    showToast(R.string.pwd_is_empty);
                } else {
                    isValid = true;
                }
                // On a failed check focus returns to the field with the cursor at the selection
                // end, so the user can edit in place.
                if (!isValid) {
                    this.passwordEditText.requestFocus();
                    EditText editText = this.passwordEditText;
                    editText.setSelection(editText.getSelectionEnd());
                    return;
                } else if (!ConnectionDetector.isConnected(this)) {
                    showToast(R.string.save_encrypt_password_fail_network_exception);
                    return;
                } else {
                    this.progressDialog.show();
                    new Thread() {
                        @Override
                        public final void run() {
                            try {
                                // Flag 1 with the new password and no SMS code; on failure this
                                // blocking call throws VideoGoNetSDKException, which skips every
                                // local update below.
                                CasClientManager.getInstance().setDeviceEncrypt(DeviceEncryptPasswordActivity.this.deviceId, 1, password, null);
                                DeviceEncryptPasswordActivity.this.deviceInfo.setPassword(password, false);
                                // Persistence also receives the device's "support_modify_pwd"
                                // capability value.
                                DevPwdUtil.saveDevicePassword(DeviceEncryptPasswordActivity.this.deviceId, password, DeviceEncryptPasswordActivity.this.deviceInfo.getSupportValue("support_modify_pwd"));
                                // The cached hash is MD5 applied twice: the MD5 of the MD5 string
                                // of the password.
                                String encryptPassword = MD5Util.getMD5String(MD5Util.getMD5String(password));
                                DeviceEncryptPasswordActivity.this.deviceInfo.setPasswordMd5(encryptPassword);
                                DeviceEncryptPasswordActivity.this.deviceInfo.setIsEncrypt(1);
                                try {
                                    // Waits five seconds with the dialog still showing before
                                    // reporting success; an interrupt only prints the trace and
                                    // reports at once.
                                    sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // what 0 is success and 1 a server failure with its code in arg1;
                                // 3 carries local validation codes.
                                DeviceEncryptPasswordActivity.this.postResult(0, 0);
                            } catch (VideoGoNetSDKException e) {
                                LogUtil.errorLog("DeviceEncryptPasswordSetting", "save password fail, errCode:" + e.getErrorCode());
                                DeviceEncryptPasswordActivity.this.postResult(1, e.getErrorCode());
                            }
                        }
                    }.start();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the password field loses focus; valid input produces no message.
        if (v == this.passwordEditText && !hasFocus) {
            try {
                LocalValidate.validatePassword(this.passwordEditText.getText().toString());
            } catch (ExtraException e) {
                LogUtil.errorLog("DeviceEncryptPasswordSetting", "validateUser-> local validate password fail, error code:" + e.getErrorCode());
                postResult(3, e.getErrorCode());
            }
        }
    }

    /**
     * what selects the case in PasswordHandler and arg1 carries the error code; nothing is sent
     * while the handler is null.
     */
    private void postResult(int what, int arg1) {
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            this.handler.sendMessage(msg);
        }
    }

    final class PasswordHandler extends Handler {
        PasswordHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DeviceEncryptPasswordActivity.this.progressDialog.dismiss();
                    DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_success);
                    // Success shows a toast and closes without setting an activity result.
                    DeviceEncryptPasswordActivity.this.finish();
                    return;
                case 1:
                    DeviceEncryptPasswordActivity.this.progressDialog.dismiss();
                    // 99991 gives the network message, 105002 the save failure, 106002 opens
                    // signature verification and 99997 redirects to login; any other code is shown
                    // with its number and logged.
                    switch (msg.arg1) {
                        case 99991:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_fail_network_exception);
                            return;
                        case 105002:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.save_encrypt_password_fail);
                            return;
                        case 106002:
                            ActivityUtils.openVerifySignature(DeviceEncryptPasswordActivity.this, null);
                            return;
                        case 99997:
                            ActivityUtils.redirectToLogin(DeviceEncryptPasswordActivity.this);
                            return;
                        default:
                            DeviceEncryptPasswordActivity.this.showToastWithCount(R.string.operational_fail, msg.arg1);
                            LogUtil.errorLog("DeviceEncryptPasswordSetting", "unknown error, errCode:" + String.valueOf(msg.arg1));
                            return;
                    }
                case 3:
                    // Codes thrown by LocalValidate.validatePassword, each with its own message;
                    // no dialog was shown for these, so none is dismissed.
                    switch (msg.arg1) {
                        case 410018:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.password_no_equals);
                            return;
                        case 410017:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.confirm_password_is_null);
                            return;
                        case 410015:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.password_same_character);
                            return;
                        case 410014:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.password_too_long);
                            return;
                        case 410013:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.password_too_short);
                            return;
                        case 410012:
                            DeviceEncryptPasswordActivity.this.showToast(R.string.password_is_null);
                            return;
                        default:
                            // Unlisted validation codes fall back to the network-failure text with
                            // the code appended, and are logged.
                            DeviceEncryptPasswordActivity.this.showToastWithCount(R.string.save_encrypt_password_fail_network_exception, msg.arg1);
                            LogUtil.errorLog("DeviceEncryptPasswordSetting", "unknown error, errCode:" + String.valueOf(msg.arg1));
                            return;
                    }
                default:
                    return;
            }
        }
    }
}
