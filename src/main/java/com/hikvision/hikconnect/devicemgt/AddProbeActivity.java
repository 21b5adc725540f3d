/*
 * Shows the scanned detector's type icon and serial, then posts the detector to the cloud on a
 * background task when the add button is pressed. onCreate copies the intent extras into fields
 * that AddProbeTask later sends as form parameters. onPostExecute turns the task's code into a
 * RESULT_OK finish or a toast.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DetectorType;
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
 * Adds a detector read from its QR code (probe_series, probe_very_code, probe_ex, probe_type) to
 * the alarm device a1_device_series; RESULT_OK tells the scanner the detector was added.
 */
public class AddProbeActivity extends RootActivity implements View.OnClickListener {
    /**
     * Filled once from the intent in onCreate and read on the background thread by AddProbeTask.
     */
    private String deviceSerial;
    private String probeSerial;
    private String probeVerifyCode;
    private String probeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_probe_activity);
        deviceSerial = getIntent().getStringExtra("a1_device_series");
        probeSerial = getIntent().getStringExtra("probe_series");
        probeVerifyCode = getIntent().getStringExtra("probe_very_code");
        probeType = getIntent().getStringExtra("probe_type");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.alarm_device_detector);
        titleBar.addBackButton();
        ((ImageView) findViewById(R.id.probe_type_iv)).setImageResource(DetectorType.getDetectorType(probeType).getDrawableResId());
        ((TextView) findViewById(R.id.probe_serial_tv)).setText(probeSerial);
        // Each tap starts a new task, even while an earlier one is still running.
        findViewById(R.id.probe_add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new AddProbeTask().execute();
    }

    final class AddProbeTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showLoadingIndefinite();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
            params.add(new BasicNameValuePair("detectorSerial", probeSerial));
            params.add(new BasicNameValuePair("validateCode", probeVerifyCode));
            params.add(new BasicNameValuePair("detectorType", probeType));
            try {
                // The anonymous BaseResponse's parse only runs checkResponse, so a reply counts as
                // success unless that check or the post throws VideoGoNetSDKException.
                RestfulUtils.getInstance().postData(params, "/api/device/detector/add", new BaseResponse() {
                    @Override
                    public Object parse(String response) throws VideoGoNetSDKException {
                        return checkResponse(response);
                    }
                });
                // 0 means added; any VideoGoNetSDKException becomes its error code instead.
                return 0;
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            dismissLoading();
            // 0 closes with RESULT_OK. Code 105002 shows the verification-code toast and keeps the
            // screen open for another try. Any other code shows the generic failure toast with the
            // code.
            switch (errorCode) {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 105002:
                    showToast(R.string.probe_verycode_error);
                    break;
                default:
                    showToastWithCount(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }
}
