/*
 * Loads the device by the serial in com.videogo.EXTRA_DEVICE_ID, prefills its current name and
 * saves a changed name through a background task. The click handler trims and checks the text, and
 * skips the request when nothing changed. SaveNameTask sends the name through CasClientManager.
 * Only on success does it write the name to the in-memory device and close with RESULT_OK.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.CasClientManager;
import unnamed.DeviceManager;

/**
 * Renames a device shared with the user (at most 32 characters); the name is sent to the cloud,
 * kept on the device and the screen closes with RESULT_OK.
 */
public class ShareDeviceSettingNameActivity extends RootActivity {
    /**
     * Used only to fill the hint text; nothing in this class checks the name's length.
     */
    private static final int NAME_MAX_LENGTH = 32;

    private DeviceInfoEx deviceInfo;
    private EditText nameEdit;
    private View saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_setting_name_page);
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // An unknown serial shows a toast and closes before any view is wired, so the click
        // handler and task can rely on deviceInfo being set.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        nameEdit = (EditText) findViewById(R.id.share_device_name_et);
        nameEdit.setText(deviceInfo.getName());
        // Moves the cursor to the end of the prefilled name.
        nameEdit.setSelection(nameEdit.getText().length());
        ((TextView) findViewById(R.id.share_device_name_hint_tv)).setText(
                getString(R.string.detail_modify_device_name_limit_tip, NAME_MAX_LENGTH));
        saveButton = findViewById(R.id.share_device_name_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // The text is trimmed first, so a name of only spaces is rejected as empty.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }
                // An unchanged name closes the screen with no request and no RESULT_OK.
                if (name.equals(deviceInfo.getName())) {
                    finish();
                    return;
                }
                // Disabled while saving, so repeated taps cannot send parallel requests.
                saveButton.setEnabled(false);
                new SaveNameTask(name).execute();
            }
        });
    }

    private final class SaveNameTask extends AsyncTask<Void, Void, Integer> {
        private final String name;

        SaveNameTask(String name) {
            this.name = name;
        }

        /** 0 saved, otherwise the error code. */
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                CasClientManager.getInstance().setDeviceName(deviceInfo.getDeviceSerial(), name);
                return 0;
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            // The result is dropped once the screen is closing.
            if (isFinishing()) {
                return;
            }
            saveButton.setEnabled(true);
            // Failure re-enables the button and keeps the screen open for another try.
            if (errorCode != 0) {
                showToastWithCount(R.string.save_fail, errorCode);
                return;
            }
            deviceInfo.setDeviceName(name);
            showToast(R.string.save_success);
            setResult(RESULT_OK);
            finish();
        }
    }
}
