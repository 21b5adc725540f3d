/*
 * Final registration step: it takes a user name, password and confirmation, checks them locally,
 * and then registers on a worker thread. The registration is a RegistInfo built from the SMS code
 * and phone number passed by the previous step plus the selected area. The worker posts what 2 on
 * success or what 3 on failure to PasswdStepHandler. On success the handler stores the user name
 * and login details in LocalInfo and opens the welcome screen. On failure it shows a toast chosen
 * by the error code. The same name and password checks also run when either field loses focus, and
 * cancelling asks for confirmation before finishing.
 */
package com.hikvision.hikconnect.register.byphone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.register.RegisterSuccessWelcomeActivity;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import androidx.appcompat.app.AlertDialog;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.RegisterCtrl;

/**
 * 注册第三步，设置用户名和密码流程
 */
public class RegisterSetPasswdStep extends RootActivity implements View.OnClickListener {
	private Button backBtn;
	private Button nextBtn;
	EditText usernameEt;
	EditText passwordEt;
	private EditText confirmPswEt;
	/**
	 * From the "phone_no_key" extra, without the telephone code; null if the intent has no extras.
	 */
	private String phoneNo;
	private Dialog progressDialog;
	/**
	 * From the "sms_code_key" extra; it is sent unchanged as the verification code.
	 */
	private String smsCode;
	/**
	 * Registration refuses to start while this is null, so the handler can read its telephone code
	 * safely.
	 */
	private AreaItem areaItem = null;

	PasswdStepHandler handler = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.initWindow(getWindow());

		setContentView(R.layout.register_new_set_passwd);

		handler = new PasswdStepHandler();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			smsCode = bundle.getString("sms_code_key");
			phoneNo = bundle.getString("phone_no_key");
		}
		areaItem = (AreaItem) this.getIntent().getSerializableExtra("areaItem");

		backBtn = (Button) findViewById(R.id.cancel_btn);
		nextBtn = (Button) findViewById(R.id.next_btn);
		passwordEt = (EditText) findViewById(R.id.password_et);
		confirmPswEt = (EditText) findViewById(R.id.confirmpsw_et);
		usernameEt = (EditText) findViewById(R.id.username_et);
		TextView title = (TextView) findViewById(R.id.area_edit);
		if (areaItem != null) {
			title.setText(areaItem.getName());
		}
		progressDialog = new LoadingDialog(RegisterSetPasswdStep.this);
		progressDialog.setCancelable(false);

		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		// Checking on focus loss only shows a toast; it does not block leaving the field.
		usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean flag) {
				if (!flag) {
					String s = usernameEt.getText().toString();
					validateUserName(s);
				}
			}
		});
		passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean flag) {
				if (!flag) {
					String s = passwordEt.getText().toString();
					validatePassword(s);
				}
			}

		});
		// Prefills the user name from the "videoGo" preferences, opened with mode 0, which is
		// private mode; it falls back to an empty string.
		SharedPreferences preferences = getSharedPreferences("videoGo", 0);
		usernameEt.setText(preferences.getString("user_name_key", ""));
	}

	/**
	 * Checks run in order and the first failure shows its toast and returns false: empty, shorter
	 * than 4, then the two ValidateUtil checks. For example, "abc" fails as too short.
	 */
	private boolean validateUserName(String userName) {
		if ("".equals(userName)) {
			showToast(R.string.user_name_is_null);
			return false;
		}
		if (userName.length() < 4) {
			showToast(R.string.user_name_too_short);
			return false;
		}
		if (ValidateUtil.isAllDigit(userName)) {
			showToast(R.string.user_name_all_digit);
			return false;
		}
		if (ValidateUtil.isAllUnderline(userName)) {
			showToast(R.string.user_name_all_underline);
			return false;
		}
		return true;
	}

	/**
	 * Same first-failure order for passwords: empty, shorter than 6, then three ValidateUtil
	 * checks. For example, "abc12" (length 5) fails as too short.
	 */
	private boolean validatePassword(String password) {
		if ("".equals(password)) {
			showToast(R.string.password_is_null);
			return false;
		}
		if (password.length() < 6) {
			showToast(R.string.password_too_short);
			return false;
		}
		if (ValidateUtil.isSameCharacter(password)) {
			showToast(R.string.password_same_character);
			return false;
		}
		if (ValidateUtil.isAllDigit(password)) {
			showToast(R.string.pwd_all_digit);
			return false;
		}
		if (ValidateUtil.isAllLetter(password)) {
			showToast(R.string.pwd_all_letter);
			return false;
		}
		return true;
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cancel_btn) {
			// 取消按钮点击事件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getString(R.string.register_abort_dialog_content));
			builder.setTitle(this.getString(R.string.register_abort_dialog_title));
			builder.setPositiveButton(this.getString(R.string.register_abort_dialog_sure),
					new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.setNegativeButton(this.getString(R.string.register_abort_dialog_cancel),
					new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialoginterface, int i) {
							dialoginterface.dismiss();
						}
					});
			builder.create().show();
		} else if (id == R.id.next_btn) {
			// 注册按钮点击事件
			String userName = usernameEt.getText().toString();
			String pwd = this.passwordEt.getText().toString();
			String pwdConfirm = this.confirmPswEt.getText().toString();
			// Each failed check moves focus to the offending field and returns before any network
			// work or dialog.
			boolean f = this.validateUserName(userName);
			if (!f) {
				this.focusUserNameEnd();
				return;
			}

			f = this.validatePassword(pwd);
			if (!f) {
				passwordEt.requestFocus();
				passwordEt.setSelection(passwordEt.getSelectionEnd());
				return;
			}

			if (!pwd.equals(pwdConfirm)) {
				showToast(R.string.password_no_equals);
				confirmPswEt.requestFocus();
				confirmPswEt.setSelection(confirmPswEt.getSelectionEnd());
				return;
			}

			// Network and area checks come before progressDialog.show(), so these early returns
			// never leave the dialog open.
			if (!ValidateUtil.isNetworkAvailable(this)) {
				showToast(R.string.verify_user_name_fail_network_exception);
				return;
			}

			if (areaItem == null) {
				showToast(R.string.please_select_area);
				return;
			}
			progressDialog.show();
			//注册
			int userType;
			Bundle bundle = getIntent().getExtras();
			// Bundle.getInt returns 0 when "user_type" is absent.
			userType = bundle.getInt("user_type");
			final RegistInfo info = new RegistInfo();
			info.setVcode(smsCode);
			info.setUserName(usernameEt.getText().toString());
			info.setPassword(passwordEt.getText().toString());
			// The telephone code and number are joined with no separator, e.g. "44" and "7700"
			// become "447700".
			info.setPhoneNum(areaItem.getTelephoneCode() + phoneNo);
			info.setUserType(userType);
			info.setmAreaId(areaItem.getId());
			info.setRegType(1);
			new Thread(new Runnable() {

				public void run() {
					try {
						boolean result = RegisterCtrl.getInstance().registUser(info);
						// If registUser returns false, what 3 is sent with no error code so the
						// loading dialog is dismissed and a generic failure is shown.
						if (handler != null) {
							// A result of false is sent as what 3 with arg1 left at 0, which takes
							// the default error branch.
							Message msg = Message.obtain();
							msg.what = result ? 2 : 3;
							handler.sendMessage(msg);
						}
					} catch (VideoGoNetSDKException ex) {
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = 3;
							msg.arg1 = ex.getErrorCode();
							handler.sendMessage(msg);
						}
					}
				}
			}).start();
		}
	}

	private void focusUserNameEnd() {
		usernameEt.requestFocus();
		usernameEt.setSelection(usernameEt.getSelectionEnd());
	}

	final class PasswdStepHandler extends Handler {

		public void handleMessage(Message msg) {
			// Dismissed before every outcome, so the dialog shown in onClick always closes.
			progressDialog.dismiss();
			switch (msg.what) {
				case 2: {
					// Read from the fields when the message arrives, not from the values that were
					// sent.
					String userName = usernameEt.getText().toString();
					String passwd = passwordEt.getText().toString();
					LocalInfo appData = LocalInfo.getInstance();
					if (appData != null) {
						appData.setUserName(userName);
						LocalInfo.setSessionKey(passwd);
						// areaItem is non-null here because onClick returns early when it is null.
						appData.setRegonInfo(areaItem.getTelephoneCode());
						appData.setLoginType(1);
					}
					// 跳转到欢迎界面
					Intent i = new Intent(RegisterSetPasswdStep.this,
							RegisterSuccessWelcomeActivity.class);
					// The welcome screen receives the number without its telephone code, plus the
					// password and the code as separate extras.
					i.putExtra("phone_no_key", phoneNo);
					i.putExtra("pwd_key", passwordEt.getText().toString());
					i.putExtra("register_region", areaItem.getTelephoneCode());
					startActivity(i);
				}
				break;

				case 3:
					// Each listed code has its own text; only 101002 also refocuses the user name.
					switch (msg.arg1) {
						case 99991:
							showToastWithCount(R.string.register_fail_network_exception, msg.arg1);
							break;

						case 99999:
							showToastWithCount(R.string.register_fail_server_exception, msg.arg1);
							break;
						case 101002:
							showToastWithCount(R.string.user_name_is_exist, msg.arg1);
							focusUserNameEnd();
							break;
						case 101011:
							showToastWithCount(R.string.verify_code_error, msg.arg1);
							break;

						default:
							// Unlisted codes, including 0 from a false result, get the generic
							// text, and the code is logged.
							showToastWithCount(R.string.register_fail, msg.arg1);
							LogUtil.errorLog("RegisterStepThree", "handleRegisterFail->unkown error, errCode:" + msg.arg1);

							break;
					}
					break;
				default:
					break;

			}
		}
	}
}
