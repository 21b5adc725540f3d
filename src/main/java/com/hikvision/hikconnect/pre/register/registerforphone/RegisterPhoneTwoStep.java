/*
 * Second step of phone registration: it shows the number the SMS went to, takes the verification
 * code and, once the presenter accepts it, opens RegisterPhoneThreeStep with the formatted number,
 * the code, the area and the OAuth extra. A 60-tick countdown blocks asking for a new code, and a
 * background Timer posts one message per second to CountdownHandler, which updates the re-send
 * label on the main thread. Both requests made here join the area telephone code with
 * formattedPhoneNo. Back navigation, by button or system key, goes through one confirm dialog.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;

public class RegisterPhoneTwoStep extends BaseActivity implements
        View.OnClickListener, RegisterPhoneTwoStepContract.View2 {

    @BindView(R.id.back_btn)
    Button backButton;

    @BindView(R.id.input_verify_phone_tv)
    TextView inputPhoneTextView;
    @BindView(R.id.verify_code_et)
    EditText verifyCodeEditText;
    @BindView(R.id.del_verify_bt)
    Button delVerifyButton;
    @BindView(R.id.register_verify_next_btn)
    Button verifyNextButton;
    @BindView(R.id.register_reget_verify_code_tv)
    TextView regetVerifyCodeTextView;

    private String phoneNo;
    /**
     * Shared by startCountdown, CountdownHandler and onDestroy; countdownTimer holds the most
     * recently started Timer.
     */
    private CountdownHandler countdownHandler;
    private Timer countdownTimer;
    RegisterPhoneTwoStepPresenter presenter;
    /**
     * Local number after PhoneNoUtil.formatPhoneNo, left null when the intent has no extras; this
     * value, not phoneNo, is sent to the server and passed to step three.
     */
    String formattedPhoneNo;

    AreaItem areaItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_new_verify_code);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        presenter = new RegisterPhoneTwoStepPresenter(this);
        ButterKnife.bind(this);
        // Created here on the main thread, so the no-argument Handler constructor ties it to the
        // main Looper and handleMessage may update views.
        countdownHandler = new CountdownHandler();
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            phoneNo = bd.getString("phone_no_key");
            formattedPhoneNo = PhoneNoUtil.formatPhoneNo(phoneNo);
        }
        areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        // Next is enabled only from 4 characters: "123" leaves it grey and unclickable, while
        // "1234" turns it red and clickable. The clear button shows for any non-empty text.
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    delVerifyButton.setVisibility(View.VISIBLE);
                    if (s.length() >= 4) {
                        verifyNextButton.setClickable(true);
                        verifyNextButton.setBackgroundResource(R.drawable.redbtn_register);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.gray_text));
                        verifyNextButton.setClickable(false);
                    }
                } else {
                    delVerifyButton.setVisibility(View.GONE);
                    verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                    verifyNextButton.setTextColor(getResources().getColor(R.color.gray_text));
                    verifyNextButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backButton.setOnClickListener(this);
        regetVerifyCodeTextView.setOnClickListener(this);
        verifyNextButton.setOnClickListener(this);
        delVerifyButton.setOnClickListener(this);
        // The prompt shows the unformatted phoneNo, unlike the requests below.
        inputPhoneTextView.setText(String.format(getResources()
                .getString(R.string.input_sms_security_code), phoneNo));
        inputPhoneTextView.setVisibility(View.VISIBLE);
        // setOnClickListener above makes the button clickable again, so it has to be disabled
        // after the listeners are set; the text watcher enables it once enough characters are
        // typed.
        verifyNextButton.setClickable(false);
        // Asking for a new code is locked from the moment the screen opens until the first
        // countdown ends.
        startCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                showBackConfirmDialog();
                break;
            case R.id.del_verify_bt:
                verifyCodeEditText.setText("");
                break;
            case R.id.register_reget_verify_code_tv:
                HikStat.onEvent(HikAction.ACTION_Login_verifyCode_get_again);
                AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterPhoneTwoStep.this);
                dialog.setMessage(this.getString(R.string.register_reget_sms_dialog_content));
                // The positive button only dismisses; asking for a new code is on the negative
                // button.
                dialog.setPositiveButton(this.getString(R.string.wait), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setNegativeButton(this.getString(R.string.reacquire), new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // Asks for a new code for the telephone code plus the formatted number;
                        // the countdown is not restarted here, only through restartCountdown.
                        presenter.getVerifyCode(areaItem.getTelephoneCode() + formattedPhoneNo + "");
                    }
                });
                dialog.create().show();
                break;
            case R.id.register_verify_next_btn:
                String input = verifyCodeEditText.getText().toString();
                // A second guard alongside the text watcher, which keeps Next unclickable below 4
                // characters.
                if (input.length() < 4) {
                    showToast(R.string.verify_sms_code_must_4);
                    return;
                }
                // Checks the typed code against the same combined number that was used to request
                // it.
                presenter.verifyPhoneCode(areaItem.getTelephoneCode() + formattedPhoneNo, input);
                break;
        }
    }

    /**
     * Shared by the back button and onBackPressed, so leaving always asks first; Confirm closes
     * only this screen.
     */
    private void showBackConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterPhoneTwoStep.this);
        dialog.setMessage(this.getString(R.string.register_back_abort_dialog_content));
        dialog.setPositiveButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onDestroy() {
        // Stops the Timer thread so no more ticks are posted after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Ticks once a second, starting one second after the call: the task sends 59, 58, ... 0 as
     * MSG_COUNTING over 60 ticks, and on the 61st tick the count reaches -1, so it sends
     * MSG_FINISH and stops.
     */
    private void startCountdown() {
        // 倒计时期间重新获取不能点击
        regetVerifyCodeTextView.setClickable(false);
        // Each call stops any running countdown, then starts its own Timer and counter.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Drops ticks already queued by the previous Timer, so the label does not show a stale
        // number after a restart.
        countdownHandler.removeCallbacksAndMessages(null);
        // The final local lets the task cancel its own Timer even after countdownTimer points to a
        // newer one.
        final Timer timer = new Timer();
        countdownTimer = timer;
        timer.schedule(new TimerTask() {
            int count = 60;

            @Override
            public void run() {
                Message msg = countdownHandler.obtainMessage();
                count--;
                LogUtil.log("timer", count + "");
                if (count != -1) {
                    msg.what = MSG_COUNTING;
                    msg.arg1 = count;
                } else {
                    msg.what = MSG_FINISH;
                    // Cancelling both the task and its Timer ends the Timer thread, so no later
                    // tick runs.
                    this.cancel();
                    timer.cancel();
                }
                countdownHandler.sendMessage(msg);
            }
        }, 1000, 1000);
    }

    public static final int MSG_COUNTING = 1;
    public static final int MSG_FINISH = 2;

    /**
     * MSG_COUNTING only changes the colour and text, because startCountdown already made the label
     * unclickable; MSG_FINISH makes it clickable again and shows the blue label without a number.
     */
    final class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    regetVerifyCodeTextView.setClickable(true);
                    regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.blue));
                    regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code));
                    break;
                case MSG_COUNTING:
                    regetVerifyCodeTextView.setTextColor(Color.GRAY);
                    // The label becomes the re-send text followed by the remaining count in
                    // full-width parentheses, for example "（42）".
                    regetVerifyCodeTextView
                            .setText(getString(R.string.register_reget_verify_code) + "（" + msg.arg1 + "）");
                    break;
            }
        }
    }

    @Override
    public final void navigateToThreeStep() {
        // 转到注册第三步
        Intent intent = new Intent(RegisterPhoneTwoStep.this,
                RegisterPhoneThreeStep.class);
        // Step three puts the area telephone code in front of this formatted number, matching the
        // number used for the requests here.
        intent.putExtra("phone_no_key", formattedPhoneNo);
        // The typed code is passed on as entered, and step three sends it as the SMS code.
        intent.putExtra("sms_code_key", verifyCodeEditText.getText().toString());
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        intent.putExtra("areaItem", areaItem);
        startActivity(intent);
        // This screen stays in the stack behind step three.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Each known code gets its own message. Code 101043 instead opens a dialog that cannot be
     * cancelled and whose only button restarts the countdown. Any other code shows the generic
     * failure message with the code.
     */
    @Override
    public final void handleVerifyFail(int errorCode) {
        switch (errorCode) {
            case 99999:
                showToast(R.string.verify_fail_server_exception_sms);
                break;
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101012:
                showToast(R.string.verify_code_error_invalid);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101043:
                new AlertDialog.Builder(this).setMessage(R.string.register_code_reget_tip)
                        .setNeutralButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startCountdown();
                            }
                        }).setCancelable(false).create().show();
                break;
            default:
                showToastWithCount(R.string.register_sms_code_fail, errorCode);
                break;
        }
    }

    /**
     * Maps failures of a code request to messages; any other code falls back to the generic
     * message with the code attached.
     */
    @Override
    public final void handleGetCodeFail(int errorCode) {
        switch (errorCode) {
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101020:
                showToast(R.string.register_get_only_once);
                break;
            case 101019:
                showToast(R.string.register_user_name_exist);
                break;
            case 101011:
                showToast(R.string.verify_code_incorret);
                break;
            case 101009:
                showToast(R.string.phone_number_not_match_user_name);
                break;
            case 101008:
                showToast(R.string.register_phone_illeagel);
                break;
            case 101006:
                showToast(R.string.register_phone_used);
                break;
            default:
                showToastWithCount(R.string.get_security_code_fail, errorCode);
                break;
        }
    }


    /**
     * Hook for the presenter; startCountdown already cancels any running Timer, so repeated calls
     * never run two countdowns at once.
     */
    @Override
    public final void restartCountdown() {
        startCountdown();
    }

    /**
     * System back shows the same confirm dialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        showBackConfirmDialog();
    }

}
