/*
 * Runs the second step of password retrieval, where the user types the security code for the
 * account. onCreate reads the phone number and an optional prefix from the intent, binds the views
 * and starts a one-second Timer whose ticks go through CountdownHandler to relabel and finally
 * re-enable the back button; while it counts, the hardware back key is swallowed too. Next checks
 * the code locally and hands registerNum plus phoneNo to RetrievePwdStepTwoPresenter, which calls
 * back into showVerifyError or navigateToStepThree. Cancel offers to abandon the flow and open the
 * login screen.
 */
package com.hikvision.hikconnect.pre.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;

public class RetrievePwdStepTwo extends BaseActivity implements View.OnClickListener, RetrievePwdStepTwoContract.View2 {
    Button mCancel;
    Button mNextButton;
    Button mPreButton;
    EditText mSmsCodeEt;
    /**
     * Created in onCreate on the main thread, so timer ticks posted to it are handled on that
     * thread, where the views may be touched.
     */
    CountdownHandler countdownHandler = null;
    TextView mCheckCode;
    TextView mTip;
    private String phoneNo = null;
    /**
     * True from onCreate until the handler receives the end message; onKeyDown reads it to block
     * the back key in the meantime.
     */
    private boolean counting = false;
    private RetrievePwdStepTwoPresenter presenter;
    /**
     * Defaults to empty so that putting it in front of phoneNo changes nothing when the intent
     * gives no usable value.
     */
    private String registerNum = "";
    private Timer timer = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.retrieve_pwd_step_two);
        this.countdownHandler = new CountdownHandler();
        presenter = new RetrievePwdStepTwoPresenter(this);
        // Must follow setContentView, because the generated binding looks the views up in that
        // layout, and must come before the setText calls below, which would otherwise hit null
        // fields.
        ButterKnife.bind(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.phoneNo = b.getString("phone_no_key");
            // The literal text "null", in any letter case, is treated like a missing extra, so
            // registerNum stays empty.
            if (b.getString("regonNum") != null &&
                    !b.getString("regonNum").equalsIgnoreCase("null")) {
                this.registerNum = b.getString("regonNum");
            }
        }
        this.mCheckCode.setText(getResources().getString(R.string.email_verify_txt));
        this.mSmsCodeEt.setHint(getResources().getString(R.string.security_code));
        this.mTip.setText(getResources().getString(R.string.input_receive_security_code_tip));

        this.mNextButton.setOnClickListener(this);
        this.mPreButton.setOnClickListener(this);
        this.mCancel.setOnClickListener(this);
        this.counting = true;
        this.mPreButton.setEnabled(false);
        timer = new Timer();
        // Counts down from 60 once a second; the back button stays locked until it ends
        timer.schedule(new TimerTask() {
            // Decremented before use: the first tick, one second in, sends 59, and ticks go on
            // down to 0. The tick that reaches -1 sends message 6 and stops both the task and the
            // Timer, about 61 seconds after onCreate.
            int count = 60;

            @Override
            public final void run() {
                count--;
                LogUtil.i("timer", "" + count);
                Message msg = Message.obtain();
                if (count != -1) {
                    msg.what = 5;
                    msg.arg1 = count;
                } else {
                    msg.what = 6;
                    cancel();
                    timer.cancel();
                }
                countdownHandler.sendMessage(msg);
            }
        }, 1000L, 1000L);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks so none reach the handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_btn:
                finish();
                break;
            case R.id.next_btn:
                String smsCode = mSmsCodeEt.getText().toString();
                // An empty code and a code shorter than four characters each get their own toast
                // and stop here; only codes of four or more characters reach the presenter.
                if ("".equals(smsCode)) {
                    showToast(R.string.security_code_empty);
                    return;
                } else if (smsCode.length() < 4) {
                    // 验证码必须4位以上
                    showToast(R.string.verify_sms_code_must_4);
                    return;
                } else {
                    // The account sent is the prefix joined to the number, e.g. registerNum "7"
                    // and phoneNo "555" give "7555".
                    presenter.validatePhoneCode(registerNum + phoneNo, smsCode);
                }
                break;
            case R.id.cancel_btn:
                // Asks for confirmation before abandoning retrieval: the positive button goes to
                // the login screen, and the negative one only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.verify_abort_dialog_content));
                builder.setTitle(getString(R.string.register_abort_dialog_title));
                builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The dismiss is skipped once the activity is finishing; openLogin runs
                        // either way.
                        if (RetrievePwdStepTwo.this.isFinishing() == false) {
                            dialog.dismiss();
                        }
                        ActivityUtils.openLogin(RetrievePwdStepTwo.this);
                    }
                });
                builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            default:
        }
    }

    @Override
    public final void showVerifyError(int errorCode) {
        // Known server codes each get a dedicated message; any other code is shown in a generic
        // failure toast together with its number.
        switch (errorCode) {
            case 99999:

                showToast(R.string.verify_fail_server_exception_email);
                return;
            case 101011:

                showToast(R.string.verify_code_error_sms);
                return;
            case 101012:

                showToast(R.string.verify_code_error_email_invalid);
                return;
            case 101043:
                // This code gets a dialog instead of a toast. It cannot be cancelled, and its only
                // button finishes this step.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.register_code_reget_tip)
                        .setNeutralButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false).create().show();
                return;
            case 101021:
                showToast(R.string.register_para_exception);
                return;
            default:
                showToastWithCount(R.string.register_email_code_fail, errorCode);
                break;
        }
    }

    @Override
    public final void navigateToStepThree() {
        // Carries the typed code, the number, the prefix and the OAuth extra forward. This screen
        // is not finished, so returning from step three lands here again.
        Intent intent = new Intent(this, RetrievePwdStepThree.class);
        intent.putExtra("verify_code_key", this.mSmsCodeEt.getText().toString());
        intent.putExtra("phone_no_key", this.phoneNo);
        intent.putExtra("regonNum", this.registerNum);
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the countdown runs, so the hardware key is locked just like
        // the disabled on-screen button.
        if (this.counting && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the timer ticks. Message 5 greys the back button and appends the remaining seconds
     * in full-width parentheses, and message 6 clears counting and restores the button's enabled
     * state, colour and plain label.
     */
    final class CountdownHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    mPreButton.setTextColor(Color.GRAY);
                    mPreButton.setText(getString(R.string.previous_button_txt) + "（" + msg.arg1 + "）");
                    return;
                case 6:
                    counting = false;
                    mPreButton.setEnabled(true);
                    mPreButton.setTextColor(getResources().getColor(R.color.black_text));
                    mPreButton.setText(R.string.previous_button_txt);
                    return;
                default: return;
            }
        }
    }
}
