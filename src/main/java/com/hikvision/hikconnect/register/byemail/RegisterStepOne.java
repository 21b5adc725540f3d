/*
 * Requests a registration email for the address the user types, reusing a phone-number layout
 * whose title, label, hint and length limit are changed for email. Next sends the email, the image
 * code and the identity code to the email registration endpoint on a worker thread. MessageHandler
 * turns the result into toasts and focus changes, or on success opens RegisterStepTwo. After a
 * success the Next button stays disabled behind a one-second countdown Timer that also posts to
 * MessageHandler, and onDestroy cancels that timer. Cancel asks for confirmation, then wipes the
 * videoGo preferences and opens the login page.
 */
package com.hikvision.hikconnect.register.byemail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.GetEmailRegister;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetEmailCodeForRegisterReq;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import androidx.appcompat.app.AlertDialog;
import unnamed.LoadingDialog;
import unnamed.RestfulUtils;
import unnamed.RegisterCtrl;

/**
 * 注册第一步
 */
public class RegisterStepOne extends RootActivity implements View.OnClickListener{

    /**
     * Holds the email address on this page. onCreate prefills it from saved preferences and gives
     * it the email label and hint.
     */
    EditText phoneNoEt;
    EditText verifyCodeEt;
    /**
     * Set only when a request succeeds, and kept so onDestroy can stop a countdown that is still
     * running.
     */
    private Timer countdownTimer = null;

    /**
     * 标识码
     */
    String identityCode;

    /**
     * 取消和下一步按钮
     */
    private Button cancelBtn;
    private Button nextBtn;
    private Button previousBtn;
    /**
     * 验证码获取失败按钮、验证码图片
     * 图片上的进度条、占位图、
     */
    private TextView refreshTv;
    private ImageView verifyCodeImg;
    private ProgressBar verifyCodeProgress;
    private Drawable placeholderDrawable;
    private TextView phoneNoTv;
    private TextView registerTv;
    /**
     * Created in onCreate on the main thread. Both the worker thread and the countdown timer post
     * to it, and every message first dismisses the loading dialog.
     */
    MessageHandler handler = null;
    private LoadingDialog loadingDialog19 = null;

    /**
     * Read from the intent and passed unchanged to the second step, and null if the caller sent
     * none.
     */
    private AreaItem areaItem = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        // 加载UI
        setContentView(R.layout.register_step_one);

        handler = new MessageHandler();

        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        nextBtn = (Button)findViewById(R.id.next_btn);
        previousBtn = (Button)findViewById(R.id.previous_btn);
        phoneNoEt = (EditText) findViewById(R.id.phone_no_et);
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        verifyCodeImg = (ImageView) findViewById(R.id.verify_code_img);
        verifyCodeProgress = (ProgressBar) findViewById(R.id.verify_code_progress);
        refreshTv = (TextView) findViewById(R.id.refresh);
        phoneNoTv = (TextView) findViewById(R.id.phone_no_tv);
        registerTv = (TextView) findViewById(R.id.register_tv);

        loadingDialog19 = new LoadingDialog(this);
        loadingDialog19.setCancelable(false);
        nextBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        final SharedPreferences sharePreferences = this.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        // The field starts with any address saved under phone_no_key in the videoGo preferences,
        // or empty if none is stored.
        String phoneNoString = sharePreferences.getString("phone_no_key", "");
        phoneNoEt.setText(phoneNoString);
        registerTv.setText(R.string.register_title_email);
        phoneNoTv.setText(R.string.register_email);
        phoneNoEt.setHint(R.string.register_email_et);
        // Replaces any earlier filters on this field with a single cap of 50 characters.
        phoneNoEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * 验证码输入框获取焦点
     */
    private void focusVerifyCode() {
        verifyCodeEt.requestFocus();
        // Collapses any selection to its end, so the cursor sits after the text instead of
        // selecting it.
        verifyCodeEt.setSelection(verifyCodeEt.getSelectionEnd());
    }
    /**
     * 手机号或邮箱输入框获取焦点
     */
    private void focusPhoneNo() {
        phoneNoEt.requestFocus();
        phoneNoEt.setSelection(phoneNoEt.getSelectionEnd());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Only the email is checked here. An empty image code is still sent, and the
                // server decides whether to reject it.
                if (TextUtils.isEmpty(phoneNoEt.getText().toString())) {
                    showToast(R.string.register_email_is_null);
                    focusPhoneNo();
                    return;
                }
                // The dialog is not cancelable, so it blocks input until MessageHandler dismisses
                // it on any reply.
                loadingDialog19.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            RegisterCtrl registerCtrl = RegisterCtrl.getInstance();
                            String code = identityCode;
                            // The field texts are read inside the worker thread when the request
                            // is built, not at the moment Next was tapped.
                            String email = phoneNoEt.getText().toString();
                            String imageCode = verifyCodeEt.getText().toString();
                            RestfulUtils registerApi = RestfulUtils.getInstance();
                            GetEmailRegister register = new GetEmailRegister();
                            register.setIdentyCode(code);
                            register.setEmail(email);
                            register.setImageCode(imageCode);
                            // Blocks until the server answers. A normal return counts as success,
                            // and a VideoGoNetSDKException carries the code that MessageHandler
                            // maps to a message.
                            registerApi.request(new GetEmailCodeForRegisterReq().buidParams(register),
                                    "/api/other/email/regist", new GetSmsCodeForRegisterResp());
                            if(handler != null){
                                Message msg = Message.obtain();
                                // Message 4 leads to step two and starts the countdown.
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }  }catch (VideoGoNetSDKException e) {
                            if(handler != null){
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.arg1 = e.getErrorCode();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
                break;
            case R.id.cancel_btn: {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterStepOne.this);
                builder.setMessage(getString(R.string.register_abort_dialog_content));
                builder.setTitle(getString(R.string.register_abort_dialog_title));
                builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // 清除account信息
                        SharedPreferences sharedPreferences =
                                RegisterStepOne.this.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
                        // commit writes synchronously and removes every key in videoGo, including
                        // the saved address used to prefill this page.
                        sharedPreferences.edit().clear().commit();
                        // This listener only opens the login page and does not finish this
                        // activity.
                        ActivityUtils.openLogin(RegisterStepOne.this);
                    }
                });
                builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.create().show();
                break;
            }
            case R.id.previous_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its TimerTask no longer posts to this page's handler after the
        // page is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    final class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Runs for every message, including countdown ticks, when the dialog is usually
            // already closed.
            loadingDialog19.dismiss();
            switch (msg.what)
            {
                case 1:
                    verifyCodeEt.setText("");
                    refreshTv.setClickable(true);
                    verifyCodeProgress.setVisibility(View.INVISIBLE);
                    verifyCodeImg.setImageDrawable(placeholderDrawable);
                    verifyCodeImg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    verifyCodeEt.setText("");
                    refreshTv.setClickable(true);
                    showToast(R.string.load_image_fail);
                    break;
                case 3:
                    // Each server code maps to a toast and, when the cause lies in a field, moves
                    // focus to the email or image-code field. Any code not listed falls back to
                    // the generic failure text with the code appended.
                    switch (msg.arg1) {
                        case 101026://邮箱已存在
                        case 101006://用户已注册
                            showToast(R.string.register_email_used);
                            focusPhoneNo();
                            break;
                        case 101008:
                            showToast(R.string.register_email_illeagel);
                            focusPhoneNo();
                            break;
                        case 101011://验证码不对
                            showToast(R.string.verify_code_incorret);
                            focusVerifyCode();
                            break;
                        case 101020://邮箱验证码次数超过限制
                            showToast(R.string.register_email_get_only_once);
                            focusPhoneNo();
                            break;
                        case 101032:
                            showToast(R.string.email_info_is_invalidate);
                            focusPhoneNo();
                            break;
                        case 101009://邮箱和用户名不匹配
                            showToast(R.string.email_not_match_user_name);
                            break;
                        case 101019:
                            showToast(R.string.register_user_name_exist);
                            break;
                        case 101021://验证码参数异常
                            showToast(R.string.register_para_exception);
                            focusVerifyCode();
                            break;
                        default:
                            showToastWithCount(R.string.get_security_code_fail, msg.arg1);
                    }
                    break;
                case 4:
                    // Goes on only when the intent carried extras, which is where areaItem came
                    // from. Otherwise a success just closes the dialog.
                    if (null != RegisterStepOne.this.getIntent().getExtras()){
                        Intent intent = new Intent(RegisterStepOne.this, RegisterStepTwo.class);
                        intent.putExtra("phone_no_key", phoneNoEt.getText().toString());
                        intent.putExtra("areaItem", areaItem);
                        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                        // 计时
                        nextBtn.setEnabled(false);
                        refreshTv.setVisibility(View.INVISIBLE);
                        final Timer timer = new Timer();
                        countdownTimer = timer;
                        // The first tick comes after one second and then every second after that.
                        // seconds goes 59, 58 and so on down to 0, each value shown on the button.
                        // On the 61st tick it reaches -1, posts message 6 and cancels both the
                        // task and the timer, so Next comes back about 61 seconds after the
                        // success.
                        timer.schedule(new TimerTask() {
                            int seconds = 60;

                            @Override
                            public void run() {
                                seconds--;
                                LogUtil.logDebug("timer", seconds + "");
                                if (seconds == -1) {
                                    // 还原
                                    if (handler != null) {
                                        Message msg = Message.obtain();
                                        msg.what = 6;
                                        handler.sendMessage(msg);
                                    }
                                    cancel();
                                    timer.cancel();
                                } else {
                                    // 更新
                                    if (handler != null) {
                                        Message msg = Message.obtain();
                                        msg.what = 5;
                                        msg.arg1 = seconds;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        }, 1000, 1000);
                        // Step two opens after the timer starts, so the countdown keeps running
                        // while step two is in front.
                        RegisterStepOne.this.startActivity(intent);
                    }
                    break;
                case 5: {
                    //更新定时按钮的显示
                    int timer = msg.arg1;
                    // Shows the seconds left in full-width parentheses after the Next label, for
                    // example "（42）".
                    nextBtn.setText(getString(R.string.register_get_sms_code_next) + "（" + timer + "）");
                    break;
                }
                case 6: {
                    // Restores the plain label and shows refresh again, undoing the changes made
                    // on success.
                    nextBtn.setEnabled(true);
                    nextBtn.setText(R.string.register_get_sms_code_next);
                    refreshTv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
