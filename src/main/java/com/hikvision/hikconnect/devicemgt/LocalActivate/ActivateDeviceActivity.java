/*
 * Checks the typed password on the UI thread, then runs the SADP activation on a background task
 * and reports back through the result intent. onClick checks the password rule and the
 * confirmation before disabling the button, which keeps a second activation from starting while
 * one runs. ActivateTask maps the SDK's answer to a status and keeps the SDK error for the failure
 * toast. On success, the shared LocalDevice object is updated and saved before RESULT_OK.
 */
package com.hikvision.hikconnect.devicemgt.LocalActivate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.videogo.main.RootActivity;

import unnamed.LocalDeviceManagerImpl;
import unnamed.SadpManager;

/**
 * Activates the local device being edited (AddDeiceHomeActivity.currentDevice) with a new
 * password through SADP. The result carries "activate_status": 0 activated now, 1 it already was.
 */
public class ActivateDeviceActivity extends RootActivity implements View.OnClickListener {
    /** SADP error of a device that is already active. */
    private static final int ERROR_ALREADY_ACTIVATED = 2021;

    private EditText passwordEdt;
    private EditText confirmEdt;
    private Button activateBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_device_activity);
        passwordEdt = (EditText) findViewById(R.id.activate_password_et);
        confirmEdt = (EditText) findViewById(R.id.activate_password_confirm_et);
        activateBtn = (Button) findViewById(R.id.activate_btn);
        activateBtn.setOnClickListener(this);
        // Without a device there is nothing to activate, so the screen closes before any click can
        // reach onClick.
        if (currentDevice() == null) {
            finish();
        }
    }

    /** The local device being edited, which this screen activates. */
    protected LocalDevice currentDevice() {
        return AddDeiceHomeActivity.currentDevice;
    }

    @Override
    public void onClick(View v) {
        // The id check means a click from any other view never starts activation.
        if (v.getId() != R.id.activate_btn) {
            return;
        }
        String password = passwordEdt.getText().toString();
        // Checked first, so a password that breaks the SADP rule gets that toast even when the
        // confirmation also differs.
        if (SadpManager.isPasswordInvalid(password)) {
            showToast(R.string.activate_device_password_invalid);
            return;
        }
        if (!TextUtils.equals(password, confirmEdt.getText().toString())) {
            showToast(R.string.activate_device_password_mismatch);
            return;
        }
        // Stays disabled until onPostExecute re-enables it, so a second tap cannot start a
        // parallel activation.
        activateBtn.setEnabled(false);
        new ActivateTask(currentDevice(), password).execute();
    }

    private final class ActivateTask extends AsyncTask<Void, Void, Integer> {
        private final LocalDevice device;
        private final String password;
        /**
         * Last SADP error, written on the background thread and read in onPostExecute for the
         * failure toast; it stays 0 when activation succeeds.
         */
        private int errorCode;

        ActivateTask(LocalDevice device, String password) {
            this.device = device;
            this.password = password;
        }

        /** 0 activated now, 1 already active, -1 failed. */
        @Override
        protected Integer doInBackground(Void... params) {
            SadpManager sadp = SadpManager.getInstance();
            // 1 is success, as ActivateActivity reads it.
            if (sadp.sadpSdk.SADP_ActivateDevice(device.getSerialNo(), password) == 1) {
                return 0;
            }
            errorCode = sadp.sadpSdk.SADP_GetLastError();
            // Error 2021 gives status 1, which onPostExecute treats like success; any other error
            // gives -1.
            return errorCode == ERROR_ALREADY_ACTIVATED ? 1 : -1;
        }

        @Override
        protected void onPostExecute(Integer status) {
            if (isFinishing()) {
                return;
            }
            activateBtn.setEnabled(true);
            // Failure leaves the device untouched and the screen open, so the user can retry.
            if (status < 0) {
                showToastWithCount(R.string.activate_device_fail, errorCode);
                return;
            }
            // Only a fresh activation stores the new password. For a device that was already
            // active, the typed password was never applied, so the stored one is kept.
            if (status == 0) {
                device.setPassword(password);
            }
            // Both success statuses mark the device with status 1 and save it through
            // LocalDeviceManagerImpl before the result is set.
            device.status = 1;
            LocalDeviceManagerImpl.getInstance().updateDevice(device);
            Intent data = new Intent();
            data.putExtra("activate_status", status);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
