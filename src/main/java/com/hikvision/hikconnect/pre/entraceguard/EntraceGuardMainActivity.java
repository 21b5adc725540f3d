/*
 * Shows an access-control device's door as open or closed, using the status cached on its
 * DeviceInfoEx, and leads to opening or closing it and to the door-password screen. The device is
 * looked up by the serial in the intent, and the screen closes at once if none is found. The
 * operate button picks the command from the cached status, and the dialog updates that status
 * after a successful command. The status line is redrawn on resume and whenever the window regains
 * focus.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;

/**
 * Main screen of an access-control device (EXTRA_DEVICE_ID): shows whether its door is open,
 * opens or closes it through EntraceDoorOperateDialog and leads to the door password.
 */
public class EntraceGuardMainActivity extends RootActivity implements View.OnClickListener {
    private DeviceInfoEx deviceInfo;
    private TextView statusTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_guard_main_activity);
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // Returns before the views are looked up, so statusTextView is still unset when the device
        // was missing.
        if (deviceInfo == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(deviceInfo.getName());
        titleBar.addBackButton();
        statusTextView = (TextView) findViewById(R.id.entrace_guard_status_tv);
        findViewById(R.id.entrace_guard_operate_btn).setOnClickListener(this);
        findViewById(R.id.entrace_guard_pwd_btn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The operate dialog changes the door status; it is shown again when the screen is back in front.
        if (hasFocus) {
            refreshStatus();
        }
    }

    private void refreshStatus() {
        // Guards the case where onCreate found no device and left statusTextView unset.
        if (deviceInfo == null) {
            return;
        }
        // A missing status counts as closed; only status 1 reads as open.
        boolean open = deviceInfo.doorStatusInfo != null && deviceInfo.doorStatusInfo.status == 1;
        statusTextView.setText(open ? R.string.acs_door_state_open : R.string.acs_door_state_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entrace_guard_operate_btn:
                // An open door is offered closing (0), a closed one opening (1).
                boolean open = deviceInfo.doorStatusInfo != null && deviceInfo.doorStatusInfo.status == 1;
                new EntraceDoorOperateDialog(this, deviceInfo, open ? 0 : 1);
                break;
            case R.id.entrace_guard_pwd_btn:
                Intent intent = new Intent(this, EntracePwdOperateActivity.class);
                // Passes the serial on under the same extra key this screen was opened with.
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
