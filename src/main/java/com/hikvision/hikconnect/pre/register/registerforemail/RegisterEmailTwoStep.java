/*
 * Second step of email registration, where the user types a security code and the screen checks it
 * before moving on. onCreate reads phoneNo and areaItem from the intent extras, binds the views
 * and starts a one-second Timer. On each tick the Timer's CountdownTask posts a message to
 * CountdownHandler, which shows the countdown on the previous button and keeps back navigation
 * blocked until the last tick. Tapping next checks the code's length and then hands the
 * presenter's validation Observable to ValidateCodeSubscriber, which calls back navigateToNextStep
 * or showError. The cancel dialog either keeps the user here or clears the stored preferences and
 * opens login.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.videogo.app.BaseActivity;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.Timer;

import unnamed.ActivityStack;
import rx.Observable;
import androidx.appcompat.app.AlertDialog;
import com.videogo.util.LogUtil;
import java.util.TimerTask;
import android.content.DialogInterface;
import com.hikvision.hikconnect.util.ActivityUtils;

/**
 * 通过邮箱注册第二步：输入邮箱验证码
 */
public class RegisterEmailTwoStep extends BaseActivity implements View.OnClickListener, RegisterEmailTwoStepContract.View2 {

    @BindView(R.id.phone_no_et)
    EditText mSmsCodeEt;
    @BindView(R.id.cancel_btn)
    Button mCancel;
    @BindView(R.id.previous_btn)
    Button mPreButton;
    @BindView(R.id.next_btn)
    Button mNextButton;
    @BindView(R.id.sms_verify_tv)
    TextView mCheckCode;
    @BindView(R.id.register_tip)
    TextView mTip;

    /**
     * Filled from the phone_no_key extra and stays null if the intent has no extras; it is sent
     * both to the validation call and to the next step.
     */
    private String phoneNo = null;
    /**
     * True from onCreate until CountdownHandler gets the finish message; while it is true,
     * onKeyDown swallows the back key.
     */
    private boolean countingDown = false;
    private AreaItem areaItem = null;

    /**
     * Created on the main thread in onCreate, so messages sent from the Timer thread are handled
     * on the main thread, where the views may be touched.
     */
    CountdownHandler uiHandler;

    /**
     * Kept so onDestroy can cancel it if the screen closes before the countdown ends.
     */
    private Timer countdownTimer = null;

    private RegisterEmailTwoStepPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
        setContentView(R.layout.register_step_two);
        // 初始化Handler
        uiHandler = new CountdownHandler();
        // 初始化Presenter
        presenter = new RegisterEmailTwoStepPresenter(this);
        // 将Activity加入到ButterKnife
        ButterKnife.bind(this);

        // Extras may be absent; phoneNo and areaItem then keep their null defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNo = bundle.getString("phone_no_key");
            areaItem = (AreaItem) bundle.getSerializable("areaItem");
        }

        // The label, hint and tip are set in code here, over whatever text the layout holds.
        mCheckCode.setText(R.string.email_verify_txt);
        mSmsCodeEt.setHint(R.string.security_code);
        mTip.setText(R.string.input_receive_security_code_tip);

        mNextButton.setOnClickListener(this);
        mPreButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // The previous button stays disabled and back stays blocked until the countdown's finish
        // message resets both.
        countingDown = true;
        mPreButton.setEnabled(false);
        // 每秒倒计时一次，结束前不能返回上一步
        final Timer timer = new Timer();
        countdownTimer = timer;
        // The first tick comes after one second and then one per second, so the 61st tick, about
        // 61 seconds in, ends the countdown. The handler must already exist at this point, because
        // each tick reads activity.uiHandler.
        timer.schedule(new CountdownTask(this, timer), 1000, 1000);
    }

    @SuppressLint("HandlerLeak")
    final class CountdownHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPreButton.setTextColor(-7829368);
                    // With arg1 of 42 the button reads the previous label followed by （42） in
                    // full-width brackets.
                    mPreButton.setText(getString(R.string.previous_button_txt) + "（" + msg.arg1 + "）");
                    break;
                case 2:
                    // Only this message clears countingDown and enables the button, so back
                    // navigation and the previous step open up together.
                    countingDown = false;
                    mPreButton.setEnabled(true);
                    mPreButton.setTextColor(getResources().getColor(R.color.black_text));
                    mPreButton.setText(R.string.previous_button_txt);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage(getString(R.string.register_abort_dialog_content));
                builder2.setTitle(getString(R.string.register_abort_dialog_title));
                builder2.setPositiveButton(getString(R.string.register_abort_dialog_sure), new AbortConfirmListener(this));
                builder2.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new AbortCancelListener(this));
                builder2.create().show();
                break;
            case R.id.next_btn:
				/*
				 * 获取输入框内的验证码，判断合法性。
				 * 1. 为空，提示验证码不能为空
				 * 2. 不为空，小于4位，提示长度不足
				 * 3. 否则验证通过
				 */
                final String smsCode = mSmsCodeEt.getText().toString();
                // Set only when the code is non-empty and at least four characters long. For
                // example, "12" shows the length toast. There is no upper limit, so a
                // six-character code also passes.
                boolean verifyOk = false;
                if ("".equals(smsCode)) {
                    showToast(R.string.security_code_empty);
                } else if (smsCode.length() < 4) {
                    // 邮件验证码长度为4位
                    showToast(R.string.verify_sms_code_must_4);
                } else {
                    verifyOk = true;
                }
                if (verifyOk) {
                    // 验证邮箱验证码，成功后跳转到下一步
                    Observable observable = presenter.registerBiz.validatePhoneCode(phoneNo, smsCode);
                    // The waiting dialog opens before subscribing; ValidateCodeSubscriber closes
                    // it on completion or on error.
                    presenter.view.showWaitingDialog();
                    // On success ValidateCodeSubscriber calls navigateToNextStep; on failure it
                    // calls showError with the exception's error code.
                    presenter.subscribeIoObserveMain(observable, new RegisterEmailTwoStepPresenter.ValidateCodeSubscriber(presenter));
                }
                break;
            case R.id.previous_btn:
                // Clicks reach this case only after the countdown has enabled the button;
                // finishing pops this screen off the back stack.
                RegisterEmailTwoStep.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示业务流程中抛出的错误信息
     * @param errorCode 错误的业务代码
     */
    @Override
    public final void showError(int errorCode) {
        // Each known code gets its own toast; any other code is shown through showToastWithCount
        // together with the number.
        switch (errorCode) {
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 99999:
                showToast(R.string.verify_fail_server_exception_email);
                break;
            case 101012:
                showToast(R.string.verify_code_error_email_invalid);
                break;
            case 101043:
                // The dialog cannot be cancelled, so the user must press its single button, whose
                // listener finishes this screen.
                new AlertDialog.Builder(this).setMessage(R.string.register_code_reget_tip)
                        .setNeutralButton(R.string.certain, new RequestCodeAgainListener(this)).setCancelable(false).create().show();
                break;
            default:
                showToastWithCount(R.string.register_email_code_fail, errorCode);
                break;
        }
    }

    /**
     * 验证成功，跳转到下一步
     */
    @Override
    public final void navigateToNextStep() {

    	// Requires extras on the starting intent; getInt gives 0 if user_type is missing.
    	int userType = getIntent().getExtras().getInt("user_type");
        Intent intent = new Intent(this, com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailThreeStep.class);
        intent.putExtra("phone_no_key", phoneNo);
        // The code is read from the field again at this point, after validation has succeeded.
        intent.putExtra("sms_code_key", mSmsCodeEt.getText().toString());
        intent.putExtra("user_type", userType);
        intent.putExtra("areaItem", areaItem);
		intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH",
				getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        // This screen is not finished here, so going back from the next step returns to it.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Stops further ticks, so the task no longer posts to this screen after it is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (uiHandler != null) {
            // Removes ticks already queued, so handleMessage cannot touch the views of a destroyed
            // screen.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key while the countdown runs; other keys, and back
		// after the countdown, get the default handling.
		if (countingDown && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }

    /**
     * Countdown task. It decrements secondsLeft from 60 and sends the remaining seconds (59 down to 0). When secondsLeft
     * reaches -1 it sends the finish message and cancels both itself and the timer.
     */
    static final class CountdownTask extends TimerTask {
        final Timer timer;
        final RegisterEmailTwoStep activity;
        int secondsLeft = 60;

        CountdownTask(RegisterEmailTwoStep activity, Timer timer) {
            this.activity = activity;
            this.timer = timer;
        }

        public final void run() {
            --this.secondsLeft;
            LogUtil.debug("timer", this.secondsLeft + "");
            // A new message is obtained for each tick because sendMessage hands the message over
            // to the queue.
            Message message = Message.obtain();
            // Reaching exactly -1 ends the run; cancelling the task and its Timer stops further
            // runs, so the value never goes lower.
            if (this.secondsLeft == -1) {
                message.what = 2;
                this.cancel();
                this.timer.cancel();
            } else {
                message.what = 1;
                message.arg1 = this.secondsLeft;
            }

            // This runs on the Timer thread, so all view updates are left to the handler on the
            // main thread.
            this.activity.uiHandler.sendMessage(message);
        }
    }

    /**
     * The code has to be requested again: the dialog closes and the screen goes back to the step that sends it.
     */
    static final class RequestCodeAgainListener implements DialogInterface.OnClickListener {
        final RegisterEmailTwoStep activity;

        RequestCodeAgainListener(RegisterEmailTwoStep activity) {
            this.activity = activity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed only if the screen is not already finishing; the screen is
            // finished either way.
            if (!this.activity.isFinishing()) {
                dialog.dismiss();
            }
            this.activity.finish();
        }
    }

    /**
     * Confirm button of the abort dialog: clears the videoGo preferences and then opens login.
     */
    static final class AbortConfirmListener implements DialogInterface.OnClickListener {
        final RegisterEmailTwoStep activity;

        AbortConfirmListener(RegisterEmailTwoStep activity) {
            this.activity = activity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            if (!this.activity.isFinishing()) {
                dialog.dismiss();
            }

            // Mode 0 is the private mode; commit writes the cleared preferences synchronously,
            // before openLogin runs.
            this.activity.getSharedPreferences("videoGo", 0).edit().clear().commit();
            ActivityUtils.openLogin(this.activity);
        }
    }

    /**
     * Cancel of the abort dialog: only the dialog closes and the registration goes on.
     */
    static final class AbortCancelListener implements DialogInterface.OnClickListener {
        final RegisterEmailTwoStep activity;

        AbortCancelListener(RegisterEmailTwoStep activity) {
            this.activity = activity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            if (!this.activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }
}
