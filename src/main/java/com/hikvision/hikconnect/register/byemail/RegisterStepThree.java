/*
 * Collects the username, password and password confirmation for the last step of email
 * registration, checks them locally, then creates the account on a worker thread. onCreate reads
 * the verification code, the address passed as phone_no_key and the area from the launching
 * intent, and prefills the username from the videoGo preferences. Pressing next runs the same
 * checks the focus listeners run, fills a RegistInfo and hands it to RegisterCtrl on a new thread.
 * That thread posts what 2 on success, or what 3 with an error code, to StepThreeHandler. The
 * handler always closes the loading dialog, then opens the welcome screen or reports the failure.
 */
package com.hikvision.hikconnect.register.byemail;

import android.app.Dialog;
import android.content.Context;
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
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.RegisterCtrl;

public class RegisterStepThree extends RootActivity implements View.OnClickListener{
    private Button cancelButton;
    EditText usernameEt;
    private EditText confirmPasswordEt;
    EditText passwordEt;
    private Button nextButton;
    /**
     * Created in onCreate; until then sendHandlerMessage drops messages instead of posting them.
     */
    StepThreeHandler handler = null;
    private String phoneNo;
    private String smsCode;
    private AreaItem areaItem = null;
    /**
     * Non-cancelable spinner shown while registration runs; only the handler dismisses it, so
     * every path in the worker thread posts one message.
     */
    private Dialog loadingDialog20;

    /**
     * Built in onCreate on the main thread, so results from the worker thread are handled on the
     * main looper, where the views may be touched.
     */
    final class StepThreeHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			loadingDialog20.dismiss();
			switch (msg.what) {
			case 2:
				openWelcomePage();
				break;
			case 3:
				// arg1 holds the server error code, or 0 when registUser returned false or threw a
				// RuntimeException; 0 falls through to the generic failure message.
				handleRegisterFailure(msg.arg1);
				break;
			default:
				break;
			}

		}
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyWindowStyle(this.getWindow());
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.register_step_three);
        handler = new StepThreeHandler();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
        	smsCode = extras.getString("sms_code_key");
            phoneNo = extras.getString("phone_no_key");
            areaItem = (AreaItem)extras.getSerializable("areaItem");
        }
        
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        nextButton = (Button) findViewById(R.id.next_btn);
        passwordEt = (EditText) findViewById(R.id.pwd_et);
        confirmPasswordEt = (EditText) findViewById(R.id.confirmpsw_et);
        usernameEt = (EditText) findViewById(R.id.username_et);
        TextView areaEdit = (TextView) findViewById(R.id.area_edit);
        // The area label stays as laid out when the intent carried no area.
        if (null != areaItem){
        	areaEdit.setText(areaItem.getName());
        }
        loadingDialog20 = new LoadingDialog(this);
		loadingDialog20.setCancelable(false);
        
        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        // Checking on focus loss shows the toast as soon as the user leaves the field; onClick
        // runs the same checks again, so skipping this listener cannot skip validation.
        usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					String userName = usernameEt.getText().toString();
					validateUserName(userName);
				}
			}
		});
        
        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					String password = passwordEt.getText().toString();
					validatePassword(password);
				}
			}
		});
        
        // Prefills the username saved under user_name_key, or leaves the field empty when nothing
        // is stored; the cancel dialog clears this whole preference file.
        SharedPreferences sp = getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        String userName = sp.getString("user_name_key","");
        usernameEt.setText(userName);
    }

    /**
     * The checks run in order and only the first failure is shown, so "12" reports too short
     * rather than all digits; only a name of four or more characters that passes the digit and
     * underscore checks returns true.
     */
    private boolean validateUserName(String userName){
    	// 判断用户名
        if("".equals(userName)){
        	// 如果用户名为空
        	showToast(R.string.user_name_is_null);
        	return false;
        }else{
        	if (userName.length() < 4 ){
        		showToast(R.string.user_name_too_short);
        		return false;
        	}else if(ValidateUtil.isAllDigits(userName)){
        		showToast(R.string.user_name_all_digit);
        		return false;
        	} else if(ValidateUtil.isAllUnderscores(userName)){
        		showToast(R.string.user_name_all_underline);
        		return false;
        	} else {
        		return true;
        	}
        }
    }
    
    /**
     * Ordered like validateUserName: "abc" stops at the length check with the too-short toast and
     * never reaches the character checks. Passing needs at least six characters that fail all
     * three ValidateUtil checks.
     */
    private boolean validatePassword(String pwd){
        if ("".equals(pwd)) {
        	// 如果密码为空
        	showToast(R.string.password_is_null);
        	return false;
        } else if (pwd.length() < 6) {
        	showToast(R.string.password_too_short);
        	return false;
        } else if (ValidateUtil.isSameCharacters(pwd)) {
        	showToast(R.string.password_same_character);
        	return false;
        } else if (ValidateUtil.isAllDigits(pwd)) {
        	showToast(R.string.pwd_all_digit);
        	return false;
        } else if (ValidateUtil.isAllLetters(pwd)) {
        	showToast(R.string.pwd_all_letter);
        	return false;
        } else{
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        	case R.id.cancel_btn:
            	// Confirming abandons registration: it clears every key in the videoGo
            	// preferences, including the saved username, and opens the login screen.
            	AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
            	dialog.setMessage(getString(R.string.register_abort_dialog_content));
            	dialog.setTitle(getString(R.string.register_abort_dialog_title));
            	dialog.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() { 
            		@Override
    				public void onClick(DialogInterface dialog, int which) {
            			// dismiss is skipped once the activity is finishing, while the window that
            			// owns the dialog is being torn down.
            			if (!isFinishing()) {
            				dialog.dismiss();
            			}
            			SharedPreferences sp = RegisterStepThree.this.getSharedPreferences("videoGo",Context.MODE_PRIVATE);
            			sp.edit().clear().commit();
            			ActivityUtils.openLogin(RegisterStepThree.this);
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
            case R.id.next_btn:
            	//获取用户名和密码
                final String userName = usernameEt.getText().toString();
                final String pwd = passwordEt.getText().toString();
                final String confirmPwd = confirmPasswordEt.getText().toString();

                // Each failed check stops the click, shows one toast and moves focus to the field
                // at fault; setSelection with the current selection end collapses any selection to
                // a cursor.
                if (!validateUserName(userName)){
                	focusUsernameField();
                    break;
                }
                
                if (!validatePassword(pwd)){
                	passwordEt.requestFocus();
                	passwordEt.setSelection(passwordEt.getSelectionEnd());
                    break;
                }
                
                // A mismatch returns rather than breaking; both exit the click because nothing
                // follows the switch.
                if (!pwd.equals(confirmPwd)){
                    showToast(R.string.password_no_equals);
                	confirmPasswordEt.requestFocus();
                	confirmPasswordEt.setSelection(confirmPasswordEt.getSelectionEnd());

                	
                    return;
                }
                
                // Checked before the dialog appears, so a missing network never leaves the spinner
                // waiting for a handler message.
                if (!ValidateUtil.isNetworkAvailable(this)){
                    showToast(R.string.verify_user_name_fail_network_exception);
                    return;
                }
                
                loadingDialog20.show();
                
                getIntent().getExtras();
                // Values are read from the fields at click time. The address from step two goes
                // into the email field, and registration type 2 is sent.
                final RegistInfo info = new RegistInfo();
                info.setVcode(smsCode);
                info.setUserName(usernameEt.getText().toString());
                info.setPassword(passwordEt.getText().toString());
                info.setEmail(phoneNo);
                info.setmAreaId(areaItem.getId());
                info.setRegType(2);
                // Each outcome posts one message. A false result or RuntimeException posts what 3
                // with 0, and VideoGoNetSDKException posts what 3 with its own error code.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                        	boolean b = RegisterCtrl.getInstance().registUser(info);
                        	
                        	if (b){
                        		sendHandlerMessage(2);
                        	} else {
                        		sendHandlerMessage(3, 0);
                        	}

                        }catch (VideoGoNetSDKException e) {
                            sendHandlerMessage(3, e.getErrorCode());
                        } catch (RuntimeException e) {
                            sendHandlerMessage(3, 0);
                        }
                    }
                }).start();
                break;
        }

    }

	private void focusUsernameField() {
		usernameEt.requestFocus();
		usernameEt.setSelection(usernameEt.getSelectionEnd());
	}
    
    /**
     * Message.obtain takes a message from the shared pool instead of allocating; the null check
     * drops the result if the handler was never created.
     */
    private void sendHandlerMessage(int what) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    private void sendHandlerMessage(int what, int arg) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg;
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Rereads the fields, which still hold the submitted values, stores the username and password
     * in LocalInfo, then opens the welcome screen with the address and password. This activity is
     * not finished here.
     */
    private void openWelcomePage(){
        // 将登陆过的用户信息输入到本地信息中
        String userName = usernameEt.getText().toString();
        String pwd = passwordEt.getText().toString();
        LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo != null) {
            localInfo.setUserName(userName);
            LocalInfo.setSessionKey(pwd);
        }
        
        Intent intent = new Intent(this,RegisterSuccessWelcomeActivity.class);
        intent.putExtra("phone_no_key", phoneNo);
        intent.putExtra("pwd_key", passwordEt.getText().toString());
        this.startActivity(intent);

    }
    
    /**
     * Each known code shows its own string resource. 101002 also puts focus back on the username
     * field so the user can pick another name. Unknown codes show the generic failure message and
     * are logged with the code.
     */
    private void handleRegisterFailure(int errorCode){
        switch (errorCode) {
            case 101002:
                showToastWithCount(R.string.user_name_is_exist, errorCode);
                focusUsernameField();
                break;
            case 101011:
                showToastWithCount(R.string.verify_code_error, errorCode);
            	break;
            case 99991:
                showToastWithCount(R.string.register_fail_network_exception, errorCode);
                break;
            case 99999:
                showToastWithCount(R.string.register_fail_server_exception, errorCode);
                break;
            default:
                showToastWithCount(R.string.register_fail, errorCode);
                LogUtil.errorLog("RegisterStepThree", "handleRegisterFail->unkown error, errCode:" + errorCode);
                break;
        }
    }
    
}
