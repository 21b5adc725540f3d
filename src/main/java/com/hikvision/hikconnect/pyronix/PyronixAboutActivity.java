/*
 * Shows three lines about an alarm panel, all filled once in onCreate. The name comes from
 * DeviceManager and falls back to the id when no device has that serial, the id itself is shown as
 * the serial, and the type comes from the panel info PyroClientHelper holds for the id.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.PyroClientHelper;

/**
 * About the alarm panel: its name, its panel id (the serial) and the panel type the connection
 * reported.
 */
public class PyronixAboutActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyronix_about_activity);
    TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.addBackButton();
    titleBar.setTitle(R.string.about_vstone_txt);
    String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
    PyronixInfo info = PyroClientHelper.getInstance().getPanelInfo(deviceId);
    // Falls back to empty text when there is no panel info, no device info inside it, or no type.
    String type = info != null && info.deviceInfo != null && info.deviceInfo.type != null ? info.deviceInfo.type : "";
    ((TextView) findViewById(R.id.name_tv)).setText(getString(R.string.pyronix_about_name, deviceInfo != null ? deviceInfo.getName() : deviceId));
    ((TextView) findViewById(R.id.serial_tv)).setText(getString(R.string.pyronix_about_serial, deviceId));
    ((TextView) findViewById(R.id.type_tv)).setText(getString(R.string.pyronix_about_type, type));
  }
}
