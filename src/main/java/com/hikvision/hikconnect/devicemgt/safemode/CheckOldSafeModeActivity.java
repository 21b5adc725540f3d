/*
 * Asks for a device's current safety password. Only when it matches what is stored for that device
 * does it open SetNewSafeModeActivity with the serial number and the entered password, then close.
 * The device is looked up by the serial number from the intent, and an unknown device ends the
 * screen at once.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.MD5Util;

import unnamed.DeviceManager;

/**
 * 设备安全码校验: the current safety password is checked against the device's stored one before
 * SetNewSafeModeActivity takes the new one.
 */
public class CheckOldSafeModeActivity extends RootActivity implements
		View.OnClickListener {
	private String deviceSerial = null;
	private DeviceInfoEx deviceInfo = null;
	private EditText passwordEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_check_old_safe_mode);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			deviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
		}
		// deviceSerial stays null when the intent had no extras. A lookup that returns null closes
		// the screen before any view is wired.
		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
		if (deviceInfo == null) {
			showToast(R.string.device_have_not_added);
			finish();
			return;
		}
		Button cancelButton = (Button) findViewById(R.id.cancel_btn);
		Button confirmButton = (Button) findViewById(R.id.confirm_btn);
		passwordEdit = (EditText) findViewById(R.id.old_safemode_passwd_et);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * The stored encrypted password is a double MD5 of the plain one; without it the plain
	 * password kept for the device is compared.
	 */
	private boolean matches(String password) {
		String encryptPwd = deviceInfo.getEncryptPwd();
		if (!TextUtils.isEmpty(encryptPwd)) {
			// The comparison ignores case, so stored and computed hashes that differ only in
			// letter case still match.
			return encryptPwd.equalsIgnoreCase(MD5Util.md5(MD5Util.md5(password)));
		}
		// This branch compares exactly, case included.
		return password.equals(deviceInfo.getPassword());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_btn:
			onBackPressed();
			break;
		case R.id.confirm_btn:
			String password = passwordEdit.getText().toString();
			// An empty entry fails without being hashed. Either failure keeps the screen open with
			// focus back in the field.
			if (TextUtils.isEmpty(password) || !matches(password)) {
				showToast(R.string.password_error);
				passwordEdit.requestFocus();
				return;
			}
			Intent intent = new Intent(this, SetNewSafeModeActivity.class);
			intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
			// The entered plain password is passed on, not its hash.
			intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", password);
			startActivity(intent);
			// Finished so that going back from the next screen does not return to this check. The
			// override below applies the fade-down exit.
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}
}
