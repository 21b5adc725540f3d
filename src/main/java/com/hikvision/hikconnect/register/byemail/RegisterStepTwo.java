/*
 * Second step of email registration: the user types the security code sent to the address, and
 * RegisterCtrl checks it on a worker thread before RegisterStepThree opens. For about the first
 * minute the previous button and the back key are blocked. A Timer posts a what 5 tick each second
 * with the seconds left, then what 6 when the count runs out, and StepTwoHandler relabels or
 * re-enables the button. Verification posts what 1, or what 2 with an error code. onDestroy
 * cancels the timer so no ticks arrive after the screen is gone.
 */
package com.hikvision.hikconnect.register.byemail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import androidx.appcompat.app.AlertDialog;
import unnamed.LoadingDialog;
import unnamed.RegisterCtrl;

public class RegisterStepTwo extends RootActivity implements View.OnClickListener{
	private Button cancelButton;
	private Button nextButton;
	private Button previousButton;
	private EditText codeEt;
	private TextView smsVerifyTv;
	private TextView registerTipTv;
	StepTwoHandler handler;
	String phoneNo;
	private LoadingDialog loadingDialog21;
	/**
	 * Read by onKeyDown to swallow the back key; set in onCreate and cleared only by
	 * resetPreviousButton when the countdown ends.
	 */
	private boolean backDisabled = false;
	private AreaItem areaItem = null;
	/**
	 * Kept only so onDestroy can stop a countdown still running.
	 */
	private Timer countdownTimer = null;

	@Override
	public void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Receives timer ticks and verification results on the UI thread. what 5 carries the seconds
	 * left in arg1, what 6 ends the countdown, what 1 means the code was accepted, and what 2
	 * carries the error code in arg1. Every message except the countdown ones also closes the loading dialog.
	 */
	final class StepTwoHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			if (msg.what != 5 && msg.what != 6) {
				loadingDialog21.dismiss();
			}
			switch (msg.what) {
			case 6:
				resetPreviousButton();
				break;
			case 5:
				updateCountdown(msg.arg1);
				break;
			case 1:
				navigateToStepThree();
				break;
			case 2:
				handleVerifyFailure(msg.arg1);
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step_two);
		handler = new StepTwoHandler();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			phoneNo = extras.getString("phone_no_key");
			areaItem = (AreaItem)extras.getSerializable("areaItem");
		}
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		
		nextButton = (Button)findViewById(R.id.next_btn);
		previousButton = (Button)findViewById(R.id.previous_btn);
		codeEt = (EditText)findViewById(R.id.phone_no_et);
		smsVerifyTv = (TextView)findViewById(R.id.sms_verify_tv);
		registerTipTv = (TextView)findViewById(R.id.register_tip);
		loadingDialog21 = new LoadingDialog(this);
		loadingDialog21.setCancelable(false);
		
		smsVerifyTv.setText(R.string.email_verify_txt);
		codeEt.setHint(R.string.security_code);
		registerTipTv.setText(R.string.input_receive_security_code_tip);
		
		nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        // 设置上一页和返回键无效
        backDisabled = true;
        previousButton.setEnabled(false);

		// The first run comes after 1000 ms and then every 1000 ms. seconds goes 59, 58 … 0, each
		// posted as what 5; the 61st run makes it -1, posts what 6 and stops. The button is
		// re-enabled about 61 seconds after onCreate.
		final Timer timer = new Timer();
		countdownTimer = timer;
		timer.schedule(new TimerTask() {
			private int seconds = 60;

			@Override
			public void run() {
				seconds--;
				LogUtil.debugLog("timer", seconds + "");
				if (seconds != -1) {
					sendHandlerMessage(5, seconds);
				} else {
					sendHandlerMessage(6);
					// Cancels both the task and the Timer's background thread, so the timer does
					// not run again.
					this.cancel();
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.next_btn:
			// An empty code gets its own message and anything shorter than four characters gets
			// the length message; flag stays true only when neither applies, and only then is a
			// request sent.
			final String code = codeEt.getText().toString();
			boolean flag = true;
			if ("".equals(code)) {
				showToast(R.string.security_code_empty);
				flag = false;
			} else if (code.length() < 4) {
				showToast(R.string.verify_sms_code_must_4);
				flag = false;
			}

			if(flag){
				loadingDialog21.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Returning normally counts as acceptance; a VideoGoNetSDKException is
							// turned into what 2 carrying its error code.
							RegisterCtrl.getInstance().submitRequest(
									phoneNo, code);
							sendHandlerMessage(1);
						} catch (VideoGoNetSDKException e) {
							sendHandlerMessage(
									2,
									e.getErrorCode());
						}
					}
				}).start();
			}
			break;
		// Reachable only after the countdown re-enables the button; finishing returns to the
		// activity beneath in the back stack.
		case R.id.previous_btn:
			finish();
			break;
		case R.id.cancel_btn:
			// Same abandon flow as in RegisterStepThree: confirming clears the videoGo preferences
			// and opens the login screen.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
        	dialog.setMessage(getString(R.string.register_abort_dialog_content));
        	dialog.setTitle(getString(R.string.register_abort_dialog_title));
        	dialog.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() { 
        		@Override
				public void onClick(DialogInterface dialog, int which) {
        			if (!isFinishing()) {
        				dialog.dismiss();
        			}
        			SharedPreferences sp = RegisterStepTwo.this.getSharedPreferences("videoGo",Context.MODE_PRIVATE);
					sp.edit().clear().commit();
        			ActivityUtils.openLogin(RegisterStepTwo.this);
				}
        	});
        	dialog.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!isFinishing()) {
						dialog.dismiss();
					}
				}
			});
        	dialog.create().show();
			break;
		}
	}
	
	/**
	 * While the countdown runs, the back key is consumed here, so the activity cannot be left that
	 * way; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (backDisabled) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void sendHandlerMessage(int what, int arg1) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    private void sendHandlerMessage(int what) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * Forwards the address, the code as typed, user_type, which defaults to 0 when the extra is
     * absent, the area and the OAuth extra to step three. This activity stays in the back stack.
     */
    private void navigateToStepThree(){
    	loadingDialog21.dismiss();
    	int userType = getIntent().getExtras().getInt("user_type");
    	Intent intent = new Intent(RegisterStepTwo.this, RegisterStepThree.class);
        intent.putExtra("phone_no_key", phoneNo);
        intent.putExtra("sms_code_key", codeEt.getText().toString());
        intent.putExtra("user_type", userType);
		intent.putExtra("areaItem", areaItem);
		intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }
    
    /**
     * Known codes map to specific messages. 101043 shows a non-cancelable dialog whose button
     * finishes this screen, returning the user to the earlier step. Unknown codes go to
     * showToastWithCount with the code.
     */
    private void handleVerifyFailure(int errorCode){
    	loadingDialog21.dismiss();
        switch (errorCode) {
        case 101021:
        	showToast(R.string.register_para_exception);
            break;
        case 101011:
            showToast(R.string.verify_code_error_sms);
            break;
        case 101012:
        	showToast(R.string.verify_code_error_email_invalid);
        	break;
        case 101043:
          	new AlertDialog.Builder(this).setMessage(R.string.register_code_reget_tip).setNeutralButton(R.string.certain,
        			new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					finish();
        				}
        			}).setCancelable(false).create().show();
        	break;
        case 99999:
        	showToast(R.string.verify_fail_server_exception_email);
            break;
        default:
            showToastWithCount(R.string.register_email_code_fail, errorCode);
            break;
        }
        
        
    }

    /**
     * With count 59 the gray label reads the previous-button text followed by "（59）" in full-width
     * parentheses.
     */
    private void updateCountdown(int count){
		previousButton.setTextColor(Color.GRAY);
		previousButton.setText(getString(R.string.previous_button_txt)+"（"+count+"）");
    }

    /**
     * Undoes what onCreate and updateCountdown set: the back key works again, and the button is
     * enabled with its plain label and normal text color.
     */
    private void resetPreviousButton(){
		backDisabled = false;
        previousButton.setEnabled(true);
        previousButton.setTextColor(getResources().getColor(R.color.black_text));
        previousButton.setText(R.string.previous_button_txt);
    }
    
}
