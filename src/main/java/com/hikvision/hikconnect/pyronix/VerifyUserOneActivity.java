/*
 * Shows a form for a device's 6-digit numeric user code and a password of up to 16 characters,
 * then opens PyronixMainActivity with the device id, code and password and closes itself. When
 * PyronixUtils already holds local info for the device id, onCreate also creates a PyroClient,
 * stores it in the shared PyroClientHelper map under the key deviceId + "false", shows a waiting
 * dialog and connects. Message 10 on the handler carries a password string, which fills the
 * password field; the dialog is then closed and the client disconnected. disconnectOwnClient is
 * shared by the handler, the connect-failure path and onDestroy.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroLocalInfo;
import com.videogo.util.PyronixUtils;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.PyroClient;
import unnamed.PyroClientHelper;

public class VerifyUserOneActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_usercode_hint)
    TextView mTvUsercodeHint;
    @BindView(R.id.usercode_name_et)
    CommonEditText mUsercodeNameEt;
    @BindView(R.id.pwd_hint_tv)
    TextView mPwdHintTv;
    @BindView(R.id.pwd_name_et)
    CommonEditText mPwdNameEt;

    /**
     * Read from the intent extra in onCreate, and the prefix of the key this screen's client is
     * stored under in the helper map.
     */
    String deviceId;
    /**
     * Last password delivered by message 10; null or empty leaves the field as typed.
     */
    private String pwd;
    /**
     * Client created by this screen; set back to null once it is disconnected or its setup fails.
     */
    private PyroClient pyroClient;

    /** 消息型Handler */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 10 is handled; any other code falls through with no effect.
            if(msg.what == 10){
                pwd = (String) msg.obj;
                if(!TextUtils.isEmpty(pwd)){
                    mPwdNameEt.setText(pwd);
                }
                // One password delivery ends the wait, so the dialog and the connection are
                // released right away.
                dismissWaitingDialog();
                disconnectOwnClient();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so none can reach the views or the client once the
        // screen is torn down.
        handler.removeCallbacksAndMessages(null);
        disconnectOwnClient();
        super.onDestroy();
    }

    /** Disconnects this screen's client only while the helper still holds it, not the next screen's. */
    private void disconnectOwnClient() {
        // deviceId + false builds the same string key as the put in onCreate: for "ABC" both give
        // "ABCfalse". Comparing by identity leaves alone a client that another screen has since
        // stored under that key.
        if (pyroClient != null && PyroClientHelper.getInstance().clients.get(deviceId + false) == pyroClient) {
            PyroClientHelper.getInstance().disconnect(deviceId);
        }
        // Cleared in every case, so a second call does nothing.
        pyroClient = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pyro_activity);

        ButterKnife.bind(this);

        mTitleBar.setTitle(getResources().getString(R.string.verify_device_pwd));
        mTitleBar.addBackButton();
        mTitleBar.addRightTextButton(getResources().getString(R.string.add_camera_finished), new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String userCode = mUsercodeNameEt.getText().toString();
                String userPwd = mPwdNameEt.getText().toString();
                // Both fields are required; if either is empty a toast is shown and the screen
                // stays open.
                if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(userPwd)) {
                    showToast(R.string.company_addr_is_empty);
                    return;
                }
                // The saved record carries only the device id.
                PyroLocalInfo pyronixLocalInfo = new PyroLocalInfo();
                pyronixLocalInfo.deviceId = deviceId;
                PyronixUtils.savePyroLocalInfo(pyronixLocalInfo);
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
                bundle.putString("com.videogo.EXTRA_USER_CODE", userCode);
                bundle.putString("com.videogo.EXTRA_PYRO_PWD", userPwd);
                openActivityAndFinish(PyronixMainActivity.class, bundle, true);
            }
        });
        mTvUsercodeHint.setText(R.string.user_code);
        // Input type 2 is TYPE_CLASS_NUMBER, giving a numeric keyboard.
        mUsercodeNameEt.setInputType(2);
        mUsercodeNameEt.setHint(getString(R.string.detail_modify_device_name_limit_tip, new Object[]{Integer.valueOf(6)}));
        mUsercodeNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        mPwdHintTv.setText(R.string.set_pyro_password);
        mPwdNameEt.setHint(getString(R.string.detail_modify_device_name_limit_tip, new Object[]{Integer.valueOf(16)}));
        mPwdNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the password is
        // masked.
        mPwdNameEt.setInputType(129);
        mPwdNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public final void afterTextChanged(Editable s) {
                String editable = s.toString();
                // On a mismatch only the last character is removed. setText fires this watcher
                // again, so trimming repeats until the text matches or is empty: "a#bc" becomes
                // "a#b", then "a#", then "a".
                if (editable.length() > 0 && !Pattern.compile("^[A-Za-z0-9,\\s()\\-_@;:-_+=|\\s?,.]+$").matcher(editable).matches()) {
                    String substring = editable.substring(0, editable.length() - 1);
                    mPwdNameEt.setText(substring);
                    // setText moves the cursor, so it is put back at the end of the shortened
                    // text.
                    mPwdNameEt.setSelection(mPwdNameEt.getText().toString().length());
                }
            }
        });
        // The connection is only attempted when local info already exists for this device id.
        if (PyronixUtils.getPyroLocalInfo(deviceId) != null) {
            PyroClientHelper instance = PyroClientHelper.getInstance();
            boolean loadPictures = false;
            try {
                showWaitingDialog();
                // The handler passed here is how the client delivers message 10 back to this
                // screen.
                pyroClient = new PyroClient(this, deviceId, "", "", handler);
                // The client is stored before connect() so it is already in the map when the
                // connection starts; loadPictures false gives the "false" key suffix.
                instance.clients.put(deviceId+String.valueOf(loadPictures), pyroClient);
                pyroClient.client.connect(deviceId, "", "");
            } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
                // On a setup exception the dialog is closed and the client registration is undone
                // before the trace is printed.
                dismissWaitingDialog();
                disconnectOwnClient();
                e.printStackTrace();
            }
        }
    }
}
