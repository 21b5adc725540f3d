/*
 * Second step of password retrieval: the user enters a security code, which a VerifyCodeRunnable
 * submits on a background thread. On success the code, phone number and region are passed to
 * RetrievePwdStepThree. On creation a Timer runs a CountdownTask every second that feeds
 * VerifyMessageHandler. The handler shows the remaining seconds on the previous button and
 * re-enables it when the count ends. While counting down, both the previous button and the back
 * key are blocked. The same handler turns verification results into navigation or error toasts,
 * and the cancel button offers to leave for the login screen.
 */
package com.hikvision.hikconnect.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

import java.util.Timer;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.LoadingDialog;

public class RetrievePwdStepTwo extends RootActivity implements View.OnClickListener {

        private Button cancelButton;
        private EditText verifyCodeEt;
        private Button nextButton;
        private Button previousButton;
        private TextView smsVerifyText;
        private TextView tipText;

        private LoadingDialog loadingDialog = null;
        String phoneNo = null;
        /**
         * True from onCreate until the handler receives message 6; while true, onKeyDown swallows
         * the back key.
         */
        private boolean countingDown = false;
        /**
         * Read from the timer and worker threads, which skip posting while it is null.
         */
        VerifyMessageHandler messageHandler = null;
        /**
         * Stays empty unless the intent carries a non-empty region string, and then the account
         * sent by VerifyCodeRunnable is just the phone number.
         */
        String regionCode = "";
        /**
         * Kept so onDestroy can cancel it; CountdownTask also cancels it when the count runs out.
         */
        private Timer timer = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                ActivityStack.getInstance().putNamedActivity( this.getLocalClassName(), this);
               
                setContentView(R.layout.retrieve_pwd_step_two);
                messageHandler = new VerifyMessageHandler();
                cancelButton = (Button) findViewById(R.id.cancel_btn);
                nextButton = (Button) findViewById(R.id.next_btn);
                previousButton = (Button) findViewById(R.id.previous_btn);
                // On this screen the field with the phone_no_et id holds the security code.
                verifyCodeEt = (EditText) findViewById(R.id.phone_no_et);
                smsVerifyText = (TextView) findViewById(R.id.sms_verify_tv);
                tipText = (TextView) findViewById(R.id.register_tip);
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(false);

                // These texts replace the layout's labels with the security-code wording for this
                // step.
                smsVerifyText.setText(R.string.email_verify_txt);
                verifyCodeEt.setHint(R.string.security_code);
                tipText.setText(R.string.input_receive_security_code_tip);

                Bundle localBundle = getIntent().getExtras();
                if (localBundle != null) {
                        phoneNo = localBundle.getString("phone_no_key");
                        
                        String regionStr = localBundle.getString("region_nuimber");
                        if (!TextUtils.isEmpty(regionStr)) {
                                regionCode = localBundle.getString("region_nuimber");
                        }
                }

                nextButton.setOnClickListener(this);
                previousButton.setOnClickListener(this);
                this.cancelButton.setOnClickListener(this);
                // The countdown starts at once: previous is disabled, and the first tick arrives
                // after one second, then one every second.
                countingDown = true;
                previousButton.setEnabled(false);
                timer = new Timer();
                // The task gets the timer itself so it can cancel both when the count passes zero.
                timer.schedule(new CountdownTask(RetrievePwdStepTwo.this, timer), 1000L, 1000L);
        }

        final class VerifyMessageHandler extends Handler {

                @Override
                public final void handleMessage(Message msg) {
                        // Countdown ticks (5) and the countdown end (6) must not close a loading
                        // dialog opened for a verification request; every other message closes it.
                        if (msg.what != 5 && msg.what != 6) {
                                loadingDialog.dismiss();
                        }
                        int errorCode;
                        switch (msg.what) {
                        // Success: the entered code, phone number and region move to step three,
                        // along with the OAuth extra from this screen's intent.
                        case 1:
                                loadingDialog.dismiss();
                                Intent intent = new Intent(RetrievePwdStepTwo.this, RetrievePwdStepThree.class);
                                intent.putExtra("verify_code_key", verifyCodeEt.getText().toString());
                                intent.putExtra("phone_no_key", phoneNo);
                                intent.putExtra("region_nuimber", RetrievePwdStepTwo.this.regionCode);
                                
                                intent.putExtra(
                                		"com.videogo.EXTRA_LOGIN_OAUTH",
                								getIntent().getStringExtra(
                										"com.videogo.EXTRA_LOGIN_OAUTH"));
                                startActivity(intent);
                                return;
                        // Known codes map to specific toasts. 101043 instead shows a
                        // non-cancelable dialog asking the user to get a new code. Any other code
                        // falls through to the generic failure toast, which includes the code.
                        case 2:
                                errorCode = msg.arg1;
                                loadingDialog.dismiss();
                                switch (errorCode) {
                                case 99999:
                                	showToast(R.string.verify_fail_server_exception_email);
                                        return;

                                case 101012:
                                	showToast(R.string.verify_code_error_email_invalid);
                                        return;

                                case 101011:
                                	showToast(R.string.verify_code_error_sms);
                                        return;

                                case 101021:
                                	showToast(R.string.register_para_exception);
                                        return;

                                case 101043:
                                	new AlertDialog.Builder(RetrievePwdStepTwo.this)
											.setMessage(R.string.register_code_reget_tip)
											.setNeutralButton(R.string.certain, new RegetCodeDialogListener(RetrievePwdStepTwo.this))
											.setCancelable(false)
											.create().show();
                                        return;
                                }
                                showToastWithCount(R.string.register_email_code_fail, errorCode);
                                return;

                        // An arg1 of 42 renders as the previous-button label followed by 42 in
                        // full-width parentheses, in grey.
                        case 5:
                                previousButton.setTextColor(Color.GRAY);
                                previousButton.setText((new StringBuilder(getString(R.string.previous_button_txt)))
                                                .append("\uFF08").append(msg.arg1).append("\uFF09").toString());
                                return;

                        // Ends the countdown: back and previous work again, and the label returns
                        // to its plain text and normal colour.
                        case 6:
                                countingDown = false;
                                previousButton.setEnabled(true);

                                previousButton.setTextColor(getResources().getColor(R.color.black_text));
                                previousButton.setText(R.string.previous_button_txt);
                                return;
                }
        }
  }

        @Override
        public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_btn:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.verify_abort_dialog_content));
				builder.setTitle(getString(R.string.register_abort_dialog_title));
				builder.setPositiveButton(getString(R.string.register_abort_dialog_sure),
						new CancelDialogConfirmListener(this));
				builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel),
						new CancelDialogCancelListener(this));
				builder.create().show();

				break;
			// Enabled only after the countdown ends; finishing returns to the previous step.
			case R.id.previous_btn:
				finish();
				break;
			case R.id.next_btn:
				String verifyCode = verifyCodeEt.getText().toString();
				// Empty and short codes are checked separately so each gets its own toast; for
				// example, "123" fails the length check.
				if ("".equals(verifyCode)) {
					showToast(R.string.security_code_empty);
					return;
				} else if (verifyCode.length() < 4) {
					showToast(R.string.verify_sms_code_must_4);
					return;
				}

				// The request runs off the UI thread, and the handler's result branches close this
				// dialog.
				loadingDialog.show();
				new Thread(new VerifyCodeRunnable(this, verifyCode)).start();
				break;
			}
        }

        @Override
        public void onDestroy() {
                // Stops further ticks from being posted once the activity is destroyed.
                if (timer != null) {
                        timer.cancel();
                }
                super.onDestroy();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Consuming the back key during the countdown keeps the user on this screen until
                // the timer ends.
                if ((this.countingDown) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        return true;
                }
                return super.onKeyDown(keyCode, event);
        }
}
