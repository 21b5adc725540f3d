/*
 * Two steps, each an AsyncTask: GetCodeTask has the server send a code, then GetKeyTask posts the
 * typed code with the device serial and reads encryptKey from the reply. Each task shows the
 * loading indicator before its request and dismisses it afterwards. Failures end in a toast
 * carrying the error code. The activity finishes only when a non-empty key arrives.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;
import com.videogo.widget.TitleBar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.RestfulUtils;

/**
 * Retrieves the encryption password of a device (EXTRA_DEVICE_ID) with a code sent to the account
 * by SMS; on success the password is handed back as "encryptKey" with RESULT_OK.
 */
public class DeviceVerifyCodeActivity extends RootActivity implements View.OnClickListener {
    private String deviceSerial;
    private EditText codeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_verify_code_activity);
        // Read once here; GetKeyTask sends it as deviceSerial.
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_verify_code_title);
        titleBar.addBackButton();
        codeEdit = (EditText) findViewById(R.id.device_verify_code_et);
        findViewById(R.id.device_verify_get_code_btn).setOnClickListener(this);
        findViewById(R.id.device_verify_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_verify_get_code_btn:
                // Requesting a code needs no input; only the confirm button reads the text field.
                new GetCodeTask().execute();
                break;
            case R.id.device_verify_confirm_btn:
                // Trimming makes input of spaces only count as empty, so it is rejected before any
                // request is sent.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.login_verify_code_is_null);
                    return;
                }
                hideKeyboard();
                new GetKeyTask().execute(code);
                break;
            default:
                break;
        }
    }

    /** Asks the cloud to send the code for a device operation. */
    final class GetCodeTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showLoadingIndefinite();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // Success here means no exception. The parsed response is not used, and the task
                // returns 0.
                RestfulUtils.getInstance().postData(new GetSmsCodeForDevOpReq().buidParams(new BaseInfo()),
                        "/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());
                return 0;
            } catch (VideoGoNetSDKException e) {
                // The error code of the exception becomes the result. onPostExecute treats any
                // non-zero value as failure.
                return e.getErrorCode();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            dismissLoading();
            if (errorCode != 0) {
                showToastWithCount(R.string.obtain_verify_code_fail, errorCode);
            }
        }
    }

    /** Exchanges the code for the device's encryption password. */
    final class GetKeyTask extends AsyncTask<String, Void, String> {
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground has returned. It stays 0 when the request succeeded but gave no key.
         */
        private int errorCode;

        @Override
        protected void onPreExecute() {
            showLoadingIndefinite();
        }

        @Override
        protected String doInBackground(String... codes) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
            params.add(new BasicNameValuePair("smsCode", codes[0]));
            try {
                // The anonymous parser turns the raw reply into the key string that postData
                // returns.
                return (String) RestfulUtils.getInstance().postData(params, "/api/device/encryptKey/get", new BaseResponse() {
                    @Override
                    public Object parse(String response) throws VideoGoNetSDKException, JSONException {
                        checkResponse(response);
                        // optString gives an empty string when the reply has no encryptKey field.
                        return new JSONObject(response).optString("encryptKey");
                    }
                });
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String encryptKey) {
            dismissLoading();
            // This covers both failure paths: null after an exception, and "" when the key is
            // missing. For example, a reply without encryptKey yields "" and a toast with
            // errorCode 0.
            if (TextUtils.isEmpty(encryptKey)) {
                showToastWithCount(R.string.login_verify_code_error, errorCode);
                return;
            }
            // The caller reads the key from the "encryptKey" extra of the result intent.
            setResult(RESULT_OK, new Intent().putExtra("encryptKey", encryptKey));
            finish();
        }
    }
}
