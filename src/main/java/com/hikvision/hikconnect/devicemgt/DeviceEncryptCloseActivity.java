/*
 * Turns off encryption for one device after the user enters an SMS security code. On creation it
 * reads the device serial and share mode from the launching intent, wires the buttons, and
 * requests a code at once on a background thread. The confirm button sends the entered code with
 * encryption flag 0 on another thread. Worker threads never touch views; they call postResult, and
 * CloseHandler on the main thread dismisses the loading dialog, shows errors, runs the resend
 * countdown, or returns RESULT_OK and closes. The countdown Timer is kept in a field so onDestroy
 * can cancel it.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;

public class DeviceEncryptCloseActivity extends RootActivity implements View.OnClickListener {
    private Button cancelButton = null;
    private Button finishButton = null;
    private Button reacquireButton = null;
    private TextView tipTextView = null;
    private EditText phoneEditText = null;
    /**
     * Serial from the "device_id" extra; it stays null if the intent lacks it, and is used both
     * for the cached device lookup and for the encryption request.
     */
    String deviceId = null;
    protected Handler handler = null;
    private LoadingDialog progressDialog = null;
    /**
     * Read from the "share_mode" extra; a nonzero value changes the input hint and makes cancel
     * record a share-back stat event.
     */
    private int shareMode = 0; // 0: normal mode, otherwise share mode
    /**
     * May be null when the serial is unknown, so the worker checks it before changing the cached
     * encryption flag.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Set only after a code was sent successfully, so onDestroy can stop ticks that would
     * otherwise keep posting to the handler after the screen is gone.
     */
    private Timer countdownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_encrypt_close_page);
        Intent intent = getIntent();
        if (intent != null) {
            this.shareMode = intent.getIntExtra("share_mode", 0);
            this.deviceId = intent.getStringExtra("device_id");
        }
        // The handler must exist before sendSmsCode at the end of this method, because postResult
        // silently drops messages while it is null.
        this.handler = new CloseHandler();
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        this.finishButton = (Button) findViewById(R.id.finish_btn);
        this.reacquireButton = (Button) findViewById(R.id.reacquire_btn);
        this.phoneEditText = (EditText) findViewById(R.id.phone_no_et);
        this.tipTextView = (TextView) findViewById(R.id.verify_hardware_tip_tv);
        this.progressDialog = new LoadingDialog(this);
        // Non-cancelable so the user cannot act while a request thread is running; each request's
        // result message dismisses it.
        this.progressDialog.setCancelable(false);
        this.cancelButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        this.reacquireButton.setOnClickListener(this);
        if (this.shareMode == 0) {
            ((TextView) findViewById(R.id.retrieve_password_tv)).setText(R.string.input_security_code);
        } else {
            this.finishButton.setText(R.string.next_button_txt);
            this.phoneEditText.setHint(R.string.security_code);
            ((TextView) findViewById(R.id.retrieve_password_tv)).setText(R.string.input_security_code);
        }
        // The tip resource is parsed as HTML so markup in the string is rendered rather than shown
        // as text.
        this.tipTextView.setText(Html.fromHtml(getString(R.string.input_security_code_may_dalay)));
        this.finishButton.setText(R.string.safe_password_close_confirm);
        // A code is requested as soon as the screen opens, so the user need not press reacquire
        // first.
        sendSmsCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (this.shareMode != 0) {
                    HikStat.onEvent(HikAction.ACTION_Share_share_back);
                }
                finish();
                return;
            case R.id.finish_btn:
                // The text is only checked for being empty; it is sent as the SMS code unchanged.
                final String smsCode = this.phoneEditText.getText().toString();
                if (smsCode.equals("")) {
                    showToast(R.string.hardware_fail_input_null_exception);
                    return;
                } else if (!ConnectionDetector.isConnected(this)) {
                    showToast(R.string.hardware_fail_network_exception);
                    return;
                } else {
                    this.progressDialog.show();
                    new Thread() {
                        @Override
                        public final void run() {
                            try {
                                // Passes encryption flag 0 with an empty password and the entered
                                // code; this blocks on the network, which is why it runs on a
                                // worker thread.
                                CasClientManager.getInstance().setDeviceEncrypt(DeviceEncryptCloseActivity.this.deviceId, 0, "", smsCode);
                                // The cached flag changes only if the server call returned without
                                // throwing, so a failure leaves it as it was.
                                if (DeviceEncryptCloseActivity.this.deviceInfo != null) {
                                    DeviceEncryptCloseActivity.this.deviceInfo.setIsEncrypt(0);
                                }
                                // 1005 and 1006 are the success and failure codes for this
                                // request; a failure carries the server error code in arg1.
                                DeviceEncryptCloseActivity.this.postResult(1005, 0);
                            } catch (VideoGoNetSDKException e) {
                                LogUtil.errorLog("DeviceEncryptCloseActivity", "save password fail, errCode:" + e.getErrorCode());
                                DeviceEncryptCloseActivity.this.postResult(1006, e.getErrorCode());
                            }
                        }
                    }.start();
                    return;
                }
            case R.id.reacquire_btn:
                sendSmsCode();
                return;
            default:
                return;
        }
    }

    /**
     * Without a network it only shows a toast and leaves the reacquire button untouched. Otherwise
     * it shows the dialog and a worker posts 1004 on success or 1003 with the error code.
     */
    private void sendSmsCode() {
        if (!ConnectionDetector.isConnected(this)) {
            showToast(R.string.hardware_fail_network_exception);
            return;
        }
        this.progressDialog.show();
        new Thread() {
            @Override
            public final void run() {
                try {
                    // Blocking REST call to the device-operation SMS endpoint; an exception skips
                    // the success post and reports its error code instead.
                    CloudFileClient.getInstance().restfulClient.request(new GetSmsCodeForDevOpReq().buidParams(new BaseInfo()), "/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());
                    DeviceEncryptCloseActivity.this.postResult(1004, 0);
                } catch (VideoGoNetSDKException e) {
                    int errCode = e.getErrorCode();
                    LogUtil.debugLog("DeviceEncryptCloseActivity", "errorCode:" + String.valueOf(errCode));
                    DeviceEncryptCloseActivity.this.postResult(1003, errCode);
                }
            }
        }.start();
    }

    /**
     * Bridges worker and timer threads to the main thread: a pooled Message carries the case in
     * what and a value in arg1, either an error code or the seconds left.
     */
    protected final void postResult(int what, int arg1) {
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = 0;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation: no enter animation for the screen below, and this
        // one fades down.
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    public void onDestroy() {
        // Without this the TimerTask thread would keep posting 1000 messages to a destroyed
        // activity.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Created in onCreate on the main thread, so every view update from request results and
     * countdown ticks runs there.
     */
    final class CloseHandler extends Handler {
        CloseHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Code request failed: the reacquire button is re-enabled first so the user can
                // retry, then the error code picks the message.
                case 1003:
                    int errorCode = msg.arg1;
                    DeviceEncryptCloseActivity.this.progressDialog.dismiss();
                    resetReacquireButton();
                    if (errorCode == 101010) {
                        DeviceEncryptCloseActivity.this.showToast(R.string.obtain_verify_code_fail);
                        return;
                    } else if (errorCode == 101013) {
                        DeviceEncryptCloseActivity.this.showToast(R.string.user_name_not_exist);
                        return;
                    } else if (errorCode == 101014) {
                        DeviceEncryptCloseActivity.this.showToast(R.string.password_error);
                        return;
                    } else {
                        // Any other code is shown with the generic failure text plus its number.
                        DeviceEncryptCloseActivity.this.showToastWithCount(R.string.get_security_code_fail, errorCode);
                        return;
                    }
                case 1004:
                    DeviceEncryptCloseActivity.this.progressDialog.dismiss();
                    // The button stays disabled until the countdown posts its final 1001 message.
                    DeviceEncryptCloseActivity.this.reacquireButton.setEnabled(false);
                    // Counts down once a second until the code can be requested again
                    final Timer timer = new Timer();
                    DeviceEncryptCloseActivity.this.countdownTimer = timer;
                    // First tick after one second, then every second. time starts at 60, so ticks
                    // post 59, 58 and so on down to 0 as 1000 messages; on the 61st tick time is
                    // -1, which posts 1001 and stops the countdown, about 61 seconds after
                    // sending.
                    timer.schedule(new TimerTask() {
                        int time = 60;

                        @Override
                        public final void run() {
                            this.time--;
                            LogUtil.debugLog("DeviceEncryptCloseActivity", "startTimer:" + this.time);
                            if (this.time != -1) {
                                DeviceEncryptCloseActivity.this.postResult(1000, this.time);
                                return;
                            }
                            DeviceEncryptCloseActivity.this.postResult(1001, 0);
                            // Cancelling the task alone leaves the timer thread alive; cancelling
                            // the timer as well ends it.
                            cancel();
                            timer.cancel();
                        }
                    }, 1000, 1000);
                    return;
                case 1000:
                    int time = msg.arg1;
                    // Dims the label with a fixed color and appends the seconds left in
                    // parentheses, e.g. 59 after the first tick.
                    DeviceEncryptCloseActivity.this.reacquireButton.setTextColor(-7829368);
                    DeviceEncryptCloseActivity.this.reacquireButton.setText(DeviceEncryptCloseActivity.this.getString(R.string.reacquire) + "(" + time + ")");
                    return;
                case 1001:
                    resetReacquireButton();
                    return;
                case 1005:
                    DeviceEncryptCloseActivity.this.progressDialog.dismiss();
                    DeviceEncryptCloseActivity deviceEncryptCloseActivity = DeviceEncryptCloseActivity.this;
                    // -1 is Activity.RESULT_OK; the launching intent is handed back unchanged as
                    // the result data.
                    deviceEncryptCloseActivity.setResult(-1, deviceEncryptCloseActivity.getIntent());
                    DeviceEncryptCloseActivity.this.finish();
                    return;
                case 1006:
                    // Close request failed; unlike 1003 the reacquire button is left alone, so a
                    // running countdown keeps going.
                    int errorCode2 = msg.arg1;
                    DeviceEncryptCloseActivity.this.progressDialog.dismiss();
                    if (errorCode2 == 99997) {
                        ActivityUtils.redirectToLogin(DeviceEncryptCloseActivity.this);
                        return;
                    } else if (errorCode2 == 106002) {
                        ActivityUtils.openVerifySignature(DeviceEncryptCloseActivity.this, null);
                        return;
                    } else if (errorCode2 == 101011) {
                        DeviceEncryptCloseActivity.this.showToastWithCount(R.string.register_verify_code_is_incorrect, errorCode2);
                        return;
                    } else {
                        DeviceEncryptCloseActivity.this.showToastWithCount(R.string.register_sms_code_fail, errorCode2);
                        return;
                    }
                default:
                    return;
            }
        }

        /**
         * Restores the reacquire button's enabled state, normal text color and plain label, both
         * when the countdown ends and when a code request fails.
         */
        private void resetReacquireButton() {
            DeviceEncryptCloseActivity.this.reacquireButton.setEnabled(true);
            DeviceEncryptCloseActivity.this.reacquireButton.setTextColor(DeviceEncryptCloseActivity.this.getResources().getColor(R.color.black_text));
            DeviceEncryptCloseActivity.this.reacquireButton.setText(R.string.reacquire);
        }
    }
}
