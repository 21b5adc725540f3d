/*
 * Shows a picture verification code and logs the user in with the typed code, the user name and
 * the password. onCreate reads the credentials, builds the views and starts loadVerifyImage, which
 * fetches the image on a worker thread. The confirm button runs startLogin, which also calls
 * LoginController on a worker thread. Both threads report back only through VerifyCodeHandler
 * messages, so all view and dialog work happens on the main thread. Login errors either keep the
 * user here with a fresh image, send them back to a login screen, or hand off to terminal-binding
 * screens through the TerminalBindState singleton.
 */
package com.hikvision.hikconnect.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.IOException;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.CloudFileClient;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.LoginController;
import unnamed.TerminalBindState;

/**
* <p>Description: 验证码页面</p>
 */
public class VerifyCodeActivity extends RootActivity implements View.OnClickListener{

    private ProgressBar verifyProgressBar = null;             //验证码进度
    private ImageView verifyImageView = null;                //验证码
    private EditText verifyCodeEditText = null;               //编辑验证码
    /**
     * Written by the image-loading thread just before it posts VERIFY_CODE. The handler then reads
     * it on the main thread, so it must be set before the message is sent.
     */
    private Drawable verifyImageDrawable = null;             //验证码图像
    /**
     * Created in onCreate on the main thread, so a Handler built with the default constructor
     * delivers every message on the UI looper.
     */
    private VerifyCodeHandler handler = null;
    
    private String userName = null;                         //用户名
    private String password = null;                         //密码
    /**
     * Set from the "login_again" extra. When true, goBack opens LoginAgainActivity instead of the
     * normal login screen, and push and user-data handling depend on whether the account changed.
     */
    private Boolean loginAgain = false;                     //重新登陆
	/**
	 * Made non-cancelable in onCreate so it stays up until the handler dismisses it after a login
	 * result.
	 */
	private LoadingDialog loadingDialog13 = null;              //进度框
	/**
	 * Trimmed text from the input box, read by the login thread. It starts as an empty string, so
	 * a login started without the confirm button sends an empty code.
	 */
	private String verifyCode = "";
	
	/**
	 * Singleton that supplies the region prefix joined to userName, the push setting and the
	 * previous user name.
	 */
	private LocalInfo accountManager = null;
	/**
	 * Clear button for the input box. The TextWatcher shows it only while the box holds text.
	 */
	View deleteImageView = null;
	
    /**
    * {@inheritDoc}
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        // Registers this screen in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        setContentView(R.layout.pic_verifycode_page);
        
        handler = new VerifyCodeHandler();
        loadingDialog13 = new LoadingDialog(this);
        loadingDialog13.setCancelable(false);
        accountManager = LocalInfo.getInstance();
        
        // Must run before loadVerifyImage, because the image key is built from userName.
        getData();
        
        verifyProgressBar = (ProgressBar)findViewById(R.id.verify_code_bar);
        verifyImageView = (ImageView)findViewById(R.id.verify_image_iv);
        
        Button cancelBtn = (Button)findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        Button certainBtn = (Button)findViewById(R.id.certain_btn);
        certainBtn.setOnClickListener(this);
        TextView resetBtn = (TextView)findViewById(R.id.reset_tv);
        resetBtn.setOnClickListener(this);
        verifyCodeEditText = (EditText)findViewById(R.id.verify_code_et);
        
        deleteImageView = findViewById(R.id.delete_image);
        deleteImageView.setOnClickListener(this);
        
        // Called only after the progress bar and image view are found, since it changes their
        // visibility at once.
        loadVerifyImage();
        
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               if(TextUtils.isEmpty(s)){
                   deleteImageView.setVisibility(View.GONE);
               }else{
                   deleteImageView.setVisibility(View.VISIBLE);
               }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    

    /**
     * 加载图形验证码
     */
    public void loadVerifyImage() {
        // Shows the spinner and hides the old image first. With no network it returns at this
        // point, so the spinner stays visible and only a toast appears.
        verifyProgressBar.setVisibility(View.VISIBLE);
        verifyImageView.setVisibility(View.GONE);
        
        if(!ConnectionDetector.isNetworkAvailable(this)){
            showToast(R.string.load_image_fail_network_exception);
            return;
        }
        
        new Thread(){

            @Override
            public void run() {
                CloudFileClient.init();
                // Uses the same regonInfo + userName string that startLogin passes to
                // LoginController.
                verifyImageDrawable = CloudFileClient.getVerifyImage(accountManager.regonInfo+userName);
                
                // A null drawable means the fetch failed, and the handler gets VERIFY_CODE_ERROR,
                // which hides the spinner and shows a toast.
                if(verifyImageDrawable != null){
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = VerifyCodeHandler.VERIFY_CODE;
                        handler.sendMessage(msg);
                    }
                }else{
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = VerifyCodeHandler.VERIFY_CODE_ERROR;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }
    
    /**
     * Inner, non-static handler that runs every callback from the worker threads on the main
     * thread. It holds this activity's views, dialog and fields.
     */
    class VerifyCodeHandler extends Handler {
        public static final int VERIFY_CODE = 1;
        public static final int VERIFY_CODE_ERROR = 2;
        
        public static final int LOGIN_SUCCESS = 3;
        public static final int LOGIN_FAIL = 4;
        public static final int GET_ACCOUNT_ERROR = 5;
        public static final int GET_ACCOUNT_SUCCESS = 6;
        public static final int BIND_FALSE = 7;
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_CODE:
                	// Swaps the spinner for the freshly fetched drawable.
                	verifyProgressBar.setVisibility(View.GONE);
                	verifyImageView.setImageDrawable(verifyImageDrawable);
                	verifyImageView.setVisibility(View.VISIBLE);
                    break;
                case VERIFY_CODE_ERROR:
                    verifyProgressBar.setVisibility(View.GONE);
                    showToast(R.string.load_image_fail);
                    break;
                case LOGIN_SUCCESS:
                    loadingDialog13.dismiss();
                    // On a first login, push is registered when enabled and the main tab screen
                    // opens. On a repeat login only the push registration is redone, and only when
                    // the user name differs from preUserName.
                    if(!loginAgain){
                    	if(accountManager.messagePush){
                    	    AndroidpnUtils.registerPush(VerifyCodeActivity.this);
                    	}
                    	startActivity(new Intent(VerifyCodeActivity.this, MainTabActivity.class));
                    }else{
                        if(!userName.equals(accountManager.preUserName)){
                            if(accountManager.messagePush){
                                AndroidpnUtils.registerPush(VerifyCodeActivity.this);
                            }
                        }
                    }
                    // Runs in both branches, so this screen always closes after a successful
                    // login.
                    finish();
                    break;
                // msg.arg1 carries the error code and msg.obj the exception, as packed by
                // startLogin.
                case LOGIN_FAIL:
                    VideoGoNetSDKException e = (VideoGoNetSDKException) msg.obj;
                    int errorCode = msg.arg1;
                    loadingDialog13.dismiss();
                    // Reloads the image before the code is checked, so every failed attempt gets a
                    // new image even when a case then leaves via goBack.
                    loadVerifyImage();                                                    //加载图形验证码
                    switch (errorCode) {
                        case 101013:
                            showToast(R.string.user_name_error);
                            goBack();
                            break;
                        case 101014:
                            showToast(R.string.password_error);
                            goBack();
                            break;
                        case 101015:
                            showToast(R.string.user_name_password_error);
                            goBack();
                            break;
                        // Only this code and the two terminal-binding codes keep the user on this
                        // screen. Every other case calls goBack.
                        case 101011:
                            showToast(R.string.login_verify_code_error);
                            break;
                        case 99999:
                            showToast(R.string.login_fail_server_exception);
                            goBack();
                            break;
                        case 99991:
                            showToast(R.string.login_fail_network_exception);
                            goBack();
                            break;
                        // Parses the JSON body carried by the exception into
                        // TerminalBIndOverMaxResp, then asks the user to confirm.
                        case 101069:
                            TerminalBIndOverMaxResp terminalBIndOverMaxResp = new Gson().fromJson(e.getObject().toString(), TerminalBIndOverMaxResp.class);
                            LogUtil.infoLog("VerifyCodeActivity", "terminalBIndOverMaxResp" + terminalBIndOverMaxResp);

                            AlertDialog.Builder builder = new AlertDialog.Builder(VerifyCodeActivity.this);
                            builder.setMessage(R.string.terminal_manage_dialog_delete_over_max_hint);
                            // On confirm, sets state 4 and the parsed response on
                            // TerminalBindState so TerminalListActivity can read them, and leaves
                            // this screen open.
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    TerminalBindState.getInstance().state = 4;
                                    TerminalBindState.getInstance().terminalBIndOverMaxResp = terminalBIndOverMaxResp;

                                    openActivity(TerminalListActivity.class);
                                }
                            });
                            // On cancel, closes this screen without calling goBack.
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.create().show();

                            break;
                        // The response's contact field gives the contact type and the fuzzy
                        // contact value that the validation screen reads from TerminalBindState.
                        case 106002:
                            TerminalBindUserInfoResp bindUserInfoResp = new Gson().fromJson(e.getObject().toString(), TerminalBindUserInfoResp.class);
                            final TerminalBindUserInfo bindUserInfo = bindUserInfoResp.contact;

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerifyCodeActivity.this);
                            alertDialogBuilder.setMessage(R.string.terminal_validate_dialog_confirm);
                            // Sets state 1 and the contact details, then opens the validation
                            // screen with "validate_is_bind" true. This screen stays on the back
                            // stack.
                            alertDialogBuilder.setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    TerminalBindState.getInstance().state = 1;
                                    TerminalBindState.getInstance().contactType = bindUserInfo.getType();
                                    TerminalBindState.getInstance().contactValue = bindUserInfo.getFuzzyContact();

                                    //跳转到认证页面
                                    Intent intent = new Intent(VerifyCodeActivity.this, TerminalValidateCodeGetActivity.class);
                                    intent.putExtra("validate_is_bind", true);
                                    VerifyCodeActivity.this.startActivity(intent);
                                }
                            });
                            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            alertDialogBuilder.create().show();
                            break;
                        // Unlisted codes show the generic failure text with the numeric code, then
                        // return to login.
                        default:
                            showToastWithCount(R.string.login_fail, errorCode);
                            goBack();
                            LogUtil.d("VerifyCodeActivity", "handleLoginFail->unknown error, errCode:"+errorCode);
                            break;
                    }
                    break;
                // Refreshes the image and shows msg.arg1 with the server-info error text. The
                // loading dialog is left as it is here.
                case GET_ACCOUNT_ERROR:
                    loadVerifyImage();                                                    //加载图形验证码
                    showToastWithCount(R.string.get_server_info_eror, msg.arg1);
                    break;
                // Dismisses the dialog and starts login with the current code.
                case GET_ACCOUNT_SUCCESS:
                    loadingDialog13.dismiss();
                    startLogin();
                    break;
                // Each case except the signature one returns to AccountBindActivity through
                // openAccountBind.
                case BIND_FALSE:
                    int bindErrorCode = msg.arg1;
                    loadingDialog13.dismiss();
                    switch (bindErrorCode) {
                        case 99991:
                            Utils.showToast(VerifyCodeActivity.this, R.string.binding_fause_network);
                            openAccountBind();
                            break;

                        case 101015:
                            showToast(R.string.user_name_password_error);
                            openAccountBind();
                            break;
                        
                        case 101014:
                            Utils.showToast(VerifyCodeActivity.this, R.string.login_password_error);
                            openAccountBind();
                            break;
                        
                        case 101013:
                            Utils.showToast(VerifyCodeActivity.this, R.string.login_user_name_error);
                            openAccountBind();
                            break;
                        // Passes the raw user name and password in a Bundle to the signature
                        // verification screen and does not finish this one.
                        case 106002:
                            Bundle extras = new Bundle();
                            extras.putString("account", userName);
                            extras.putString("password",password);
                            ActivityUtils.openVerifySignature(VerifyCodeActivity.this,extras);
                        	break;
                        //未知错误
                        default:
                            // Shows the bind failure text with the numeric code so the code can be
                            // seen.
                            Utils.showToastWithCode(VerifyCodeActivity.this, R.string.binding_fause_exception, bindErrorCode);
                            openAccountBind();
                            LogUtil.d("VerifyCodeActivity", "default, errCode:"+bindErrorCode);
                            break;
                    }
                    break;
            }
        }
    }
    
    /**
     * 获取数据
     */
    private void getData() {
        // Reads "userName", "password" and "login_again". Without extras, all three keep their
        // defaults.
        Bundle data = getIntent().getExtras();
        if(data != null)
        {
            userName = data.getString("userName");
            password = data.getString("password");
            loginAgain = data.getBoolean("login_again", false);            
        }else //null == data
        {
            LogUtil.d("VerifyCodeActivity", "getData->mBundle is null");
        }
        
        // If either credential is missing, both are replaced with the stored access token and
        // session key, so login then uses that pair instead.
        if(TextUtils.isEmpty(password) || TextUtils.isEmpty(userName)){
            userName = LocalInfo.getAccessToken();
            password = LocalInfo.getSessionKey();
        }
    }
    
    /**
     * Picks the return screen from loginAgain and then always finishes this one.
     */
    private void goBack() {
        if(loginAgain)
        {
            startActivity(new Intent(VerifyCodeActivity.this, LoginAgainActivity.class));
        }
        else
        {
            ActivityUtils.openLogin(this);
        }
        finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing AccountBindActivity and drops the screens
     * above it, then this screen finishes.
     */
    private void openAccountBind() {
        Intent intent = new Intent(this, AccountBindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Forwards the OAuth extra from this screen's own intent. It is null when that extra was
        // never given.
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",
                getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                goBack();
                break;
            case R.id.certain_btn:
            	// Whitespace-only input trims to empty and is rejected before any network check.
            	verifyCode = verifyCodeEditText.getText().toString().trim();
                if(verifyCode.equals("")){
                    showToast(R.string.login_verify_code_is_null);
                    return;
                }
                // Checked here so no worker thread or loading dialog starts when there is no
                // network.
                if(!ConnectionDetector.isNetworkAvailable(VerifyCodeActivity.this)){
                    showToast(R.string.login_fail_network_exception);
                    return;
                }
                startLogin();
                break;
            case R.id.reset_tv:
                loadVerifyImage();
                break;
            // Clears the box and hides the button at once. The TextWatcher would also hide it for
            // the empty text.
            case R.id.delete_image:
                verifyCodeEditText.setText("");
                deleteImageView.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Shows the blocking dialog, then logs in on a worker thread. Only the handler messages
     * dismiss the dialog.
     */
    private void startLogin() {
        
        loadingDialog13.show();
        new Thread() {
            @Override
            public void run() {
            	
                String accessToken = null;
                
                try {
                	
                	// The account string is the region prefix joined to userName, the same key
                	// used to fetch the image.
                	accessToken = LoginController.getInstance().login(accountManager.regonInfo + userName, password, verifyCode);
				} catch (VideoGoNetSDKException e1) {
					// Sends the error code as arg1 and the exception as obj. accessToken stays
					// null, so the success branch below is skipped.
					handler.obtainMessage(VerifyCodeHandler.LOGIN_FAIL, e1.getErrorCode(), 0, e1).sendToTarget();
				}
                
                // Reached with a token only when login returned normally.
                if(accessToken != null){
                	Utils.resetLoginState();
                	if(loginAgain)
                    {                            
                    	// When a repeat login switches accounts, push is unregistered and local
                    	// user data is cleared before onTouristLogin receives the new token. An
                    	// IOException from unregistering is printed and login goes on.
                    	if(!userName.equals(accountManager.preUserName)){              //先前使用两个不同账号登陆才清空数据
	                        	try {
									AndroidpnUtils.unregisterPushAccount(VerifyCodeActivity.this);
								} catch (IOException e1) {
									e1.printStackTrace();
								}                                                     //注销消息推送
	                        	Utils.clearUserData(VerifyCodeActivity.this);                       //清空本地存储的用户数据	
                    	}
                    	
                    }
                	//保存创建快捷方式
                	ShortcutUtils.initShortcuts();
                	// Hands the token and credentials to LocalInfo before LOGIN_SUCCESS is posted,
                	// so the handler's push and screen changes run after this call.
                	accountManager.onTouristLogin(accessToken, userName, password);
                    handler.obtainMessage(VerifyCodeHandler.LOGIN_SUCCESS).sendToTarget();
                }
            }
        }.start();
    }
    
}
