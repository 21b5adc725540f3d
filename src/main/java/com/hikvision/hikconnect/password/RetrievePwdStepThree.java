/*
 * Final screen of the password-retrieval flow: the user enters and confirms a new password, which
 * is checked locally and then sent to the server on a ResetPwdThread. The phone number, SMS code
 * and region code arrive as intent extras from step two. The worker reports back through
 * ResetMessageHandler. On success it stores the account in LocalInfo and opens the welcome screen;
 * on failure it hides the loading dialog and toasts a message chosen by error code. The cancel
 * button offers to abandon the flow and return to login.
 */
package com.hikvision.hikconnect.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;

public class RetrievePwdStepThree extends RootActivity implements View.OnClickListener {

	/**
	 * Static extra key under which the welcome screen receives true when a region code is present.
	 */
	public static String regionFlagKey;
	private Button cancelButton;
	EditText passwordEt;
	private EditText confirmPasswordEt;
	private Button nextButton;
	static String TAG = RetrievePwdStepThree.class.getSimpleName();

	private LoadingDialog loadingDialog = null;
	/**
	 * Set in onCreate; ResetPwdThread checks it for null before posting its result.
	 */
	ResetMessageHandler messageHandler = null;
	String phoneNo = null;
	String verifyCode = null;
	String newPassword = null;
	/**
	 * Both password fields are refilled from the edit texts on each next-button click and read by
	 * ResetPwdThread and the success branch of the handler.
	 */
	String confirmPassword = null;
	/**
	 * Prefix of the account sent to the server; it is null when the intent has no extras or lacks
	 * the key.
	 */
	String regionCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setHuaWeiMagicType(this.getWindow());
		ActivityStack.getInstance().putNamedActivity(
				this.getLocalClassName(), this);
		setContentView(R.layout.retrieve_pwd_step_three);

		cancelButton = (Button) findViewById(R.id.cancel_btn);
		passwordEt = (EditText) findViewById(R.id.psw_et);
		confirmPasswordEt = (EditText) findViewById(R.id.confirmpsw_et);
		nextButton = (Button) findViewById(R.id.next_btn);

		passwordEt.setOnFocusChangeListener(new PasswordFocusListener(this));
		// Extras are optional; without them phoneNo and verifyCode stay null and the next button
		// only logs and returns.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			phoneNo = mBundle.getString("phone_no_key");
			verifyCode = mBundle.getString("verify_code_key");
			regionCode = mBundle.getString("region_nuimber");
		}

		messageHandler = new ResetMessageHandler();
		loadingDialog = new LoadingDialog(this);
		// Not cancelable, so the dialog stays up until the handler dismisses it on success or
		// failure.
		loadingDialog.setCancelable(false);

		cancelButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first failure, each toasting its reason. For example,
	 * "12345" fails the length check (5 < 6) before the all-digits check is reached.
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

		// 输入的字符为同一字符时
		if (ValidateUtil.isSameCharacter(password)) {
			showToast(R.string.password_same_character);
			return false;
		}

		// 输入的字符为全数字时
		if (ValidateUtil.isAllDigits(password)) {
			showToast(R.string.pwd_all_digit);
			return false;
		}

		// 输入的字符为全字母时
		if (ValidateUtil.isAllLetters(password)) {
			showToast(R.string.pwd_all_letter);
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:

			// Confirming goes to the login screen through AbortDialogConfirmListener; declining
			// only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.verify_abort_dialog_content));
			builder.setTitle(getString(R.string.register_abort_dialog_title));
			builder.setPositiveButton(
					getString(R.string.register_abort_dialog_sure),
					new AbortDialogConfirmListener(this));
			builder.setNegativeButton(
					getString(R.string.register_abort_dialog_cancel),
					new AbortDialogCancelListener(this));
			builder.create().show();

			break;

		case R.id.next_btn:
			newPassword = passwordEt.getText().toString();
			confirmPassword = confirmPasswordEt.getText().toString();

			// The password rules are checked before the match, so a weak password is reported on
			// the first field even when the confirmation also differs.
			if (!validatePassword(newPassword)) {
				passwordEt.requestFocus();
				passwordEt.setSelection(passwordEt.getSelectionEnd());
				return;
			}

			// 密码不一致
			if (!newPassword.equals(confirmPassword)) {
				showToast(R.string.password_no_equals);
				confirmPasswordEt.requestFocus();
				confirmPasswordEt.setSelection(confirmPasswordEt
						.getSelectionEnd());
				return;
			}

			if (!ValidateUtil.isNetworkAvailable(this)) {
				showToast(R.string.update_fail_network_exception);
				return;
			}

			// These values come only from the intent extras; without them no request starts and no
			// loading dialog appears.
			if (phoneNo == null || verifyCode == null) {
				LogUtil.d(TAG, "onClick-> mBundle is null");
				return;
			}

			// The dialog is shown before the worker starts, and the handler dismisses it in both
			// result branches.
			loadingDialog.show();
			new ResetPwdThread(this).start();

			break;

		}
	}

	/**
	 * Created in onCreate on the main thread, so messages posted from ResetPwdThread are handled
	 * on the UI thread.
	 */
	final class ResetMessageHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			LocalInfo localInfo;
			switch (msg.what) {
			case 0: // 重置密码成功后
				localInfo = LocalInfo.getInstance();
				if (localInfo != null) {
					localInfo.setUserName(phoneNo);
					LocalInfo.setSessionKey(newPassword);
					// A null or empty region stores an empty region with login type 2; otherwise
					// the region is stored with login type 1.
					if (regionCode == null || regionCode.equals("")) {
						localInfo.setRegonInfo("");
						localInfo.setLoginType(2);
					} else {
						localInfo.setRegonInfo(regionCode);
						localInfo.setLoginType(1);
					}
				}

				loadingDialog.dismiss();

				Intent intent = new Intent(RetrievePwdStepThree.this,
						RetrieveSuccessWelcomeActivity.class);
				// The flag extra is added only for a non-empty region; the OAuth extra is passed
				// on unchanged from this screen's own intent.
				if (!TextUtils.isEmpty(regionCode)) {
					intent.putExtra(regionFlagKey, true);
				}
				intent.putExtra(
						"com.videogo.EXTRA_LOGIN_OAUTH",
						getIntent().getStringExtra(
								"com.videogo.EXTRA_LOGIN_OAUTH"));
				startActivity(intent);
				break;

			case 1: // 重置密码失败时
				int errorCode = msg.arg1;
				loadingDialog.dismiss();
				// 99999 and 99991 get server and network messages; any other code gets the generic
				// message and is logged, and every toast carries the code.
				switch (errorCode) {
				case 99999:
					showToastWithCount(R.string.update_fail_server_exception,
							errorCode);
					break;
				case 99991:
					showToastWithCount(R.string.update_fail_network_exception,
							errorCode);
					break;
				default:
					showToastWithCount(R.string.update_fail, errorCode);
					LogUtil.d(TAG,
							"handleModifyPswFail-> unkown error, errCode:"
									+ errorCode);
					break;
				}
				break;
			}
		}
	}
}
