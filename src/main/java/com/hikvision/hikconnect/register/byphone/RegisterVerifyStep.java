/*
 * Runs the second step of registration by phone. It shows the number the SMS code went to, takes
 * the code the user types, and checks that code on a background thread before opening
 * RegisterSetPasswdStep. Worker threads and a repeating Timer never touch views; instead they send
 * messages to MessageHandler, which runs on the main thread and updates the screen, the loading
 * dialog and the resend link. A 60-second countdown starts in onCreate and starts again after each
 * successful resend, and it keeps the resend link disabled until it ends. The back button and the
 * system back key both go through a confirm dialog before the activity finishes.
 */
package com.hikvision.hikconnect.register.byphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import androidx.appcompat.app.AlertDialog;
import unnamed.LoadingDialog;
import unnamed.UserNameChecker;

/**
 * Acts as the click listener for the back, resend, delete and Next views, and onClick picks the
 * action by view id.
 */
public class RegisterVerifyStep extends RootActivity implements View.OnClickListener{
	
	private String phoneNo;//手机号码
	private EditText verifyCodeEdit;//验证码
	private TextView tipTextView,regetCodeTextView;
	private Button backButton;
	Button nextButton,delVerifyButton;
	/**
	 * Holds phoneNo after PhoneNoUtil.formatPhoneNo; with the area's telephone code in front, it
	 * is the account name sent in both requests, and it is the number passed on to the next step.
	 */
	String formattedPhoneNo;
	/**
	 * Created once in onCreate and shared by both requests; it cannot be cancelled by the user, so
	 * every request outcome has to dismiss it in code.
	 */
	LoadingDialog progressDialog = null;

	/**
	 * Read from the "areaItem" extra; its telephone code goes in front of the number in every
	 * request, and the item is passed on to the next step.
	 */
	AreaItem areaItem = null;

	MessageHandler messageHandler;
	/**
	 * Holds the latest countdown Timer so onDestroy can stop it; each call to startCountdown
	 * replaces it.
	 */
	private Timer countdownTimer = null;

	@Override
	public void onDestroy() {
		// Cancelling here stops further ticks from sending messages after the activity is
		// destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_new_verify_code);
		messageHandler = new MessageHandler();
		Bundle bundle = getIntent().getExtras();
		// If there are no extras, phoneNo and formattedPhoneNo stay null.
		if(bundle != null){
			phoneNo = bundle.getString("phone_no_key");
			formattedPhoneNo = PhoneNoUtil.formatPhoneNo(phoneNo);
		}
		areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
		backButton = (Button)findViewById(R.id.back_btn);
		tipTextView = (TextView) findViewById(R.id.register_begin_tip_tv);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_et);
		delVerifyButton = (Button) findViewById(R.id.del_verify_bt);
		nextButton = (Button) findViewById(R.id.register_verify_next_btn);
		regetCodeTextView = (TextView) findViewById(R.id.register_reget_verify_code_tv);
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		// Turns Next on only once four or more characters are in the field: "123" keeps it grey
		// and unclickable, "1234" turns it red and clickable; the delete button shows whenever the
		// field is not empty.
		verifyCodeEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!TextUtils.isEmpty(s)) {
				
					delVerifyButton.setVisibility(View.VISIBLE);
					if(s.length()>=4){
						nextButton.setClickable(true);
						nextButton.setBackgroundResource(R.drawable.redbtn_register);
						nextButton.setTextColor(getResources().getColor(R.color.white));
					}
					else{
						nextButton.setBackgroundResource(R.drawable.button_dis);
						nextButton.setTextColor(getResources().getColor(R.color.gray_text));
						nextButton.setClickable(false);
					}
				} else {
				
					delVerifyButton.setVisibility(View.GONE);
					nextButton.setBackgroundResource(R.drawable.button_dis);
					nextButton.setTextColor(getResources().getColor(R.color.gray_text));
					nextButton.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		backButton.setOnClickListener(this);
		regetCodeTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		delVerifyButton.setOnClickListener(this);
		tipTextView.setText(String.format(getResources().getString(R.string.input_sms_security_code), phoneNo));
		tipTextView.setVisibility(View.VISIBLE);
		// setOnClickListener above makes the button clickable, so Next is switched off again here
		// until the watcher sees four characters.
		nextButton.setClickable(false);
		startCountdown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				showBackConfirmDialog();
				break;
			// Asks whether to wait or resend; only the negative "reacquire" button sends a new
			// request.
			case R.id.register_reget_verify_code_tv:
				HikStat.onEvent(HikAction.ACTION_Login_verifyCode_get_again);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.register_reget_sms_dialog_content));
				builder.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!RegisterVerifyStep.this.isFinishing()){
							dialog.dismiss();
						}

					}
				});
				builder.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        if (!RegisterVerifyStep.this.isFinishing()){
                            dialog.dismiss();
                        }
                        progressDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Thread.currentThread().setName("GetphoneVerifyCode Thread");
                                // If checkUserName returns true, a new code counts as sent and the
                                // handler restarts the countdown; if it returns false, only the
                                // loading dialog is closed and no message is shown.
                                try { 
									//发送获取验证码请求
									if(UserNameChecker.getInstance().checkUserName(areaItem.getTelephoneCode()+formattedPhoneNo)){
										if (messageHandler != null) {
											Message message = messageHandler.obtainMessage();
											message.what = MessageHandler.MSG_REGETCODE_SUCCEED;
											messageHandler.sendMessage(message);
										}
									} else if (messageHandler != null) {
										messageHandler.post(new Runnable() {
											@Override
											public void run() {
												progressDialog.dismiss();
											}
										});
									}
                                   
                                } catch (VideoGoNetSDKException e) {
									//获取验证码异常处理
									if (messageHandler != null) {
										Message message = messageHandler.obtainMessage();
										message.what = MessageHandler.MSG_REGETCODE_FAIL;
										message.arg1 = e.getErrorCode();
										messageHandler.sendMessage(message);
									}
									
                                }
                            }
                        }).start();
					}
				});
				builder.create().show();
                break;
			case R.id.del_verify_bt:
				verifyCodeEdit.setText("");
				break;
			case R.id.register_verify_next_btn:
				// Stored in a final local so the worker thread sends the code as it was when Next
				// was pressed.
				final String s = verifyCodeEdit.getText().toString();

				// Checks the four-character rule again on press, the same limit the text watcher
				// uses to turn the button on.
				if (s.length() < 4) {
					showToast(R.string.verify_sms_code_must_4);
					return;
				}
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The check counts as passed when requestVerifyCode returns without an
						// exception; a VideoGoNetSDKException sends its error code in arg1
						// instead.
						try { 
							//发送验证验证码请求
							UserNameChecker.getInstance().restClient.requestVerifyCode(areaItem.getTelephoneCode()+formattedPhoneNo, s);
							//验证成功进入下一步
							if (messageHandler != null) {
								Message message = messageHandler.obtainMessage();
								message.what = MessageHandler.MSG_VERIFYCODE_SUCCEED;
								messageHandler.sendMessage(message);
							}
						} catch (VideoGoNetSDKException e) {
							//验证失败
							if (messageHandler != null) {
								Message message = messageHandler.obtainMessage();
								message.what = MessageHandler.MSG_VERIFYCODE_FAIL;
								message.arg1 = e.getErrorCode();
								messageHandler.sendMessage(message);
							}
						}
					}
				}).start();
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * The positive button, labelled cancel, only closes the dialog; the negative "confirm" button
	 * also finishes the activity and drops the registration flow.
	 */
	private void showBackConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.register_back_abort_dialog_content));
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!RegisterVerifyStep.this.isFinishing()){
                    dialog.dismiss();
                }
                
            }
        });
		builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!RegisterVerifyStep.this.isFinishing()){
					dialog.dismiss();
				}
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Disables the resend link and starts a Timer that ticks every second after a one-second
	 * delay, sending each tick to the handler.
	 */
	final void startCountdown() {
		regetCodeTextView.setClickable(false);
		//定时器
		final Timer timer = new Timer();
		countdownTimer = timer;
		timer.schedule(new TimerTask() {
			// Counts down from 60: the first tick, after one second, sends 59; tick 60 sends 0;
			// tick 61 reaches -1 and sends MSG_COUNT_END, so the link comes back about 61 seconds
			// after the call.
			int i = 60;

			@Override
			public void run() {
				i--;
				LogUtil.log("timer", i + "");
				if (i != -1) {
					if (messageHandler != null) {
						Message message = messageHandler.obtainMessage();
						message.what = MessageHandler.MSG_COUNT_DOWN;
						message.arg1 = i;
						messageHandler.sendMessage(message);
					}
					
				} else {
					if (messageHandler != null) {
						Message message = messageHandler.obtainMessage();
						message.what = MessageHandler.MSG_COUNT_END;
						messageHandler.sendMessage(message);
					}
					
					// Stops both the task and its Timer thread so no more ticks run.
					cancel();
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}
	@Override
	public void onBackPressed() {
		showBackConfirmDialog();
	}
	
	 /**
	  * Created in onCreate on the main thread, so each message below is handled there and can
	  * safely update views.
	  */
	 final class MessageHandler extends Handler {
			public static final int MSG_COUNT_DOWN = 5;
			public static final int MSG_COUNT_END = 6;
			public static final int MSG_VERIFYCODE_SUCCEED = 1;
			public static final int MSG_VERIFYCODE_FAIL = 2;
			public static final int MSG_REGETCODE_SUCCEED = 11;
			public static final int MSG_REGETCODE_FAIL = 12;

			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case MSG_VERIFYCODE_SUCCEED:
					// Passes on the formatted number and the code now in the field, along with the
					// OAuth extra this activity received and the area item.
					Intent intent = new Intent(RegisterVerifyStep.this, RegisterSetPasswdStep.class);
					intent.putExtra("phone_no_key", formattedPhoneNo);
					intent.putExtra("sms_code_key", verifyCodeEdit.getText().toString()); 
					intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
					intent.putExtra("areaItem", areaItem);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					progressDialog.dismiss();
					break;
				case MSG_VERIFYCODE_FAIL:
					progressDialog.dismiss();
					//验证码验证失败的错误分支处理
					switch (message.arg1) {
					case 101012://验证码错误或失效请重新获取
						showToast(R.string.verify_code_error_invalid);
						break;
					case 99999://服务器错误，请重新获取验证码
						showToast(R.string.verify_fail_server_exception_sms);
						break;
					case 101011:
						showToast(R.string.verify_code_error_sms);
						break;
					case 101043:
						new AlertDialog.Builder(RegisterVerifyStep.this).setMessage(R.string.register_code_reget_tip).setNeutralButton(R.string.certain, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								RegisterVerifyStep.this.finish();
							}
						}).setCancelable(false).create().show();
						break;
					case 101021:
						showToast(R.string.register_para_exception);
						break;
					default:
						showToastWithCount(R.string.register_sms_code_fail,message.arg1);
						break;
					}
					break;
				case MSG_COUNT_END:
					// Turns the resend link back on and colours it blue once the countdown has
					// passed zero.
					regetCodeTextView.setClickable(true);
					regetCodeTextView.setTextColor(getResources().getColor(R.color.blue));
					regetCodeTextView.setText(getString(R.string.register_reget_verify_code));
					break;

				case MSG_COUNT_DOWN:
					regetCodeTextView.setTextColor(Color.GRAY);
					// arg1 holds the seconds left, shown in full-width brackets after the resend
					// label, for example the label followed by "（59）" on the first tick.
					regetCodeTextView.setText(getString(R.string.register_reget_verify_code)+"（"+ message.arg1+"）");
					break;
				case MSG_REGETCODE_SUCCEED:
					progressDialog.dismiss();
					// Restarts the countdown, which disables the resend link again for the next 60
					// seconds.
					startCountdown();
					break;
				case MSG_REGETCODE_FAIL:
					showError(message.arg1);
					break;
				default:
					break;
				}
			}

			/**
			 * Used only when a resend fails: it dismisses the loading dialog first, maps each
			 * known error code to its toast, and for any other code shows a toast with the number.
			 */
			private void showError(int error) {
				progressDialog.dismiss();
				
				switch (error) {
				case 101019://邮箱或手机号已经注册过
					showToast(R.string.register_user_name_exist);
					break;
				case 101008:
					showToast(R.string.register_phone_illeagel);
					break;
				case 101009:
					showToast(R.string.phone_number_not_match_user_name);
					break;
				case 101020:
					showToast(R.string.register_get_only_once);
					break;
				case 101006: //注册手机号被使用过一次
					showToast(R.string.register_phone_used);
	        		break;
				case 101021:
					showToast(R.string.register_para_exception);
					break;
	        	case 101011:
	        		showToast(R.string.verify_code_incorret);
	        		break;
				default:
					showToastWithCount(R.string.get_security_code_fail,error);
					break;
				}
			}

		};
}
