/*
 * Collects a new device password and submits it in the background. The confirm button is enabled
 * only after six or more characters, an input that ValidateUtil.isSameCharacters flags is
 * rejected, and a confirmation dialog precedes the request. Confirming starts
 * ModifyPasswordRunnable on a new thread and shows a non-cancelable progress dialog. ResultHandler
 * receives the runnable's message on the main thread, dismisses the dialog and acts on the code.
 * The package-private fields deviceSerial, oldPassword, newPassword and handler are the state that
 * the runnable reads.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;

/**
 * 设备安全码修改
 * 
 */
public class SetNewSafeModeActivity extends RootActivity implements
		View.OnClickListener {
	/**
	 * Package-private so that ModifyPasswordRunnable can read them directly; they come from the
	 * intent extras.
	 */
	String deviceSerial = null;
	String oldPassword = null;
	/**
	 * Set only when the user passes validation, just before the confirmation dialog.
	 */
	String newPassword;

	ResultHandler handler;
	Dialog progressDialog;
	private Button cancelButton;
	Button confirmButton;
	private EditText passwordEdit;
	DeviceInfoEx deviceInfo = null;

	/**
	 * Created with the no-argument Handler constructor in onCreate, so it runs on the main thread
	 * and may touch views and dialogs.
	 */
	final class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed first for every code, since each code ends one
			// request.
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:	//encrypt succ
		        // 更新表中密码
                deviceInfo.setPassword(newPassword, false);
                // 更新本地密码
                deviceInfo.setEncryptPwd(MD5Util.md5(MD5Util.md5(newPassword)));
                // 保存安全码到本地存储
                LocalInfo.getInstance();
                // On code 0 the plaintext and a double-MD5 form are kept on the device object, the
                // password is saved locally, and RESULT_OK is returned.
                DevPwdUtil.savePassword(deviceSerial, newPassword, deviceInfo.isSupport("support_modify_pwd"));
                showToast(R.string.modify_safemode_new_sucess_tx);
                setResult(RESULT_OK);
                finish();
				break;
			case 1:	//Exception
				int errorCode = msg.arg1;
				switch (errorCode) {
				// Code 99997 sends the user to login, 106002 opens signature verification, and any
				// other code is shown in a toast and logged.
				case 99997:
					ActivityUtils.redirectToLogin(SetNewSafeModeActivity.this);
					break;
				case 106002:
					ActivityUtils.openVerifySignature(
							SetNewSafeModeActivity.this, null);
					break;
				default:
					showToastWithCount(R.string.modify_safemode_new_fail_prex_tx, errorCode);
					LogUtil.d("SetNewSafeModeActivity", "handleRegisterFail->unkown error, errCode:" + errorCode);
				}
				break;

			case 2:
				String encryptPasswd = msg.obj.toString();
				// 更新本地密码
				deviceInfo.setEncryptPwd(encryptPasswd);
				AlertDialog.Builder builder = new AlertDialog.Builder(SetNewSafeModeActivity.this);
				builder.setMessage(getString(R.string.modify_safemode_new_fail_tx));
				builder.setPositiveButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setNegativeButton(getString(R.string.retry),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retry reruns the same request with the newPassword already held
								// and shows the progress dialog again.
								final ModifyPasswordRunnable runnable = new ModifyPasswordRunnable(SetNewSafeModeActivity.this);
								new Thread(runnable, "Modify safemode thread").start();
								progressDialog.show();
							}
						});
				builder.create().show();
				break;
			}
		}
	}

	/**
	 * 输入至少6位字符后才可点击确认按钮
	 */
	private void setEditTextChangedListener() {
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				// Six or more characters make confirm clickable and black, so "abc12" stays gray
				// and inert while "abc123" enables it.
				if (!TextUtils.isEmpty(text) && text.length() >= 6) {
					confirmButton.setClickable(true);
					confirmButton.setTextColor(getResources().getColor(
							R.color.black_text));
				} else {
					confirmButton.setClickable(false);
					confirmButton.setTextColor(getResources().getColor(
							R.color.gray_text));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Must run after setOnClickListener in onCreate, because setting a click listener makes a
		// view clickable again; this call restores the disabled start state.
		confirmButton.setClickable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_set_new_safe_mode);

		// Registered in ActivityStack under its local class name.
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

		handler = new ResultHandler();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			deviceSerial = bundle
					.getString("com.videogo.EXTRA_DEVICE_ID");
			oldPassword = bundle.getString("com.videogo.EXTRA_OLD_SAFE_PWD");
		}

		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
		// finish() does not stop onCreate; the views and listeners below are still set up.
		if(deviceInfo == null){
			LogUtil.d("SetNewSafeModeActivity", "mDeviceInfoEx null");
			showToast(R.string.device_have_not_added);
			finish();
		}
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		passwordEdit = (EditText) findViewById(R.id.new_safemode_passwd_et);

		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		setEditTextChangedListener();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_btn:
			onBackPressed();
			break;
		case R.id.confirm_btn:
			HikStat.onEvent(HikAction.ACTION_EncryptPassword_change);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

			// Stays 0 when validation fails, which returns the focus and cursor to the field
			// instead of asking for confirmation.
			int resultCode = 0;

			String password1 = passwordEdit.getText().toString();

			boolean IsSamePwd = ValidateUtil.isSameCharacters(password1);
			if (IsSamePwd) {
				showToast(R.string.modify_safemode_new_same_character);
			} else {
				resultCode = 1;
			}

			if (0 == resultCode) {
				passwordEdit.requestFocus();
				int position = passwordEdit.getSelectionEnd();
				passwordEdit.setSelection(position);
				return;
			}

			// Stored before the dialog so that the runnable, started later, reads this value.
			newPassword = password1;
			AlertDialog.Builder builder = new AlertDialog.Builder(SetNewSafeModeActivity.this);
			builder.setMessage(getString(R.string.modify_device_password_dialog_tv));
			builder.setPositiveButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// Confirm is the negative button here; it starts the worker thread and then shows the
			// progress dialog.
			builder.setNegativeButton(getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ModifyPasswordRunnable runnable = new ModifyPasswordRunnable(SetNewSafeModeActivity.this);
							new Thread(runnable, "Modify safemode thread").start();
							progressDialog.show();
						}
					});
			builder.create().show();

			break;
		}
	}

	/**
	 * Every exit, including those from the handler and the cancel button, uses the fade-down exit
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}

}
