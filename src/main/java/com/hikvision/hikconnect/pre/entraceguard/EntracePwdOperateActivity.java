/*
 * Checks that the typed password is not empty and matches its confirmation, then posts the device
 * serial and the new password to the cloud from a background task. The task returns 0 on success
 * or the error code of a VideoGoNetSDKException. The main thread then either shows a success toast
 * and closes the screen, or shows the failure message with its code.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.widget.TitleBar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import unnamed.RestfulUtils;

/**
 * Sets the door-opening password of an access-control device (EXTRA_DEVICE_ID): the new password
 * is typed twice and sent through the cloud once both match.
 */
public class EntracePwdOperateActivity extends RootActivity implements View.OnClickListener {
    private String deviceSerial;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_pwd_operate_activity);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.entrace_pwd_title);
        titleBar.addBackButton();
        newPwdEdit = (EditText) findViewById(R.id.entrace_new_pwd_et);
        confirmPwdEdit = (EditText) findViewById(R.id.entrace_confirm_pwd_et);
        findViewById(R.id.entrace_pwd_save_btn).setOnClickListener(this);
    }

    /**
     * Only the save button has this listener, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        String password = newPwdEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_is_null);
            return;
        }
        // An empty new password has already been rejected, so failing here, even with an empty
        // confirmation, means the two fields differ.
        if (!password.equals(confirmPwdEdit.getText().toString())) {
            showToast(R.string.password_no_equals);
            return;
        }
        hideKeyboard();
        new SetPasswordTask().execute(password);
    }

    /**
     * An inner, non-static class, so it reads deviceSerial and calls the activity's loading and
     * toast methods directly.
     */
    final class SetPasswordTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showLoadingIndefinite();
        }

        @Override
        protected Integer doInBackground(String... passwords) {
            // Runs off the main thread; the password arrives as the single argument passed to
            // execute.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
            params.add(new BasicNameValuePair("password", passwords[0]));
            try {
                RestfulUtils.getInstance().postData(params, "/api/device/entrance/password/set", new BaseResponse() {
                    @Override
                    public Object parse(String response) throws VideoGoNetSDKException {
                        return checkResponse(response);
                    }
                });
                return 0;
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            dismissLoading();
            // 0 is the success value set by doInBackground; any other value came from the caught
            // exception and is shown with the failure message.
            if (errorCode == 0) {
                showToast(R.string.modify_password_success);
                finish();
            } else {
                showToastWithCount(R.string.modify_password_fail_server_exception, errorCode);
            }
        }
    }
}
