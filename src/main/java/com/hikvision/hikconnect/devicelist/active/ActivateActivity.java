/*
 * Activates a device found over SADP and then switches on its HC platform, across several screens,
 * and finishes with a result code for the caller. onCreate reads the serial number and
 * SadpDeviceInfo from the intent. It opens the activation-password screen (step 11), or the
 * platform-agreement screen (step 12) for a device whose isActivated is 0. showStep swaps five
 * layouts and records currentStep, which the back handling and PlatformOpenTask read. ActivateTask
 * sends the activation password; PasswordConfigTask then writes the device and video encryption
 * passwords and, only on success, starts PlatformOpenTask, which enables the platform and returns
 * RESULT_SUCCESS with the video password. The fields devicePassword, videoEncryptionPassword,
 * isDeviceConfigured and isDeviceInactive carry state between screens and tasks.
 */
package com.hikvision.hikconnect.devicelist.active;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.localmgt.about.ServiceTermActivity;
import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.SADP_HCPLATFORM_STATUS_INFO;
import com.hikvision.sadp.SADP_VERIFICATION_CODE_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.SadpDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.ActivationSession;
import androidx.appcompat.app.AlertDialog;
import unnamed.SadpManager;

/**
 * 这个类中任务与步骤息息相关. 有以下步骤需要执行;
 * <p> ActivateTask -> PasswordConfigTask (SET_VERIFICATION_CODE) -> PlatformOpenTask (SET_HCPLATFORM_STATUS)
 */
@Route(path = "/device/active", group = "hcDeviceAdd")
public class ActivateActivity extends RootActivity implements View.OnClickListener {

    /**
     * Result codes handed to setResult. They are static but not final, so other code can reassign
     * them. RESULT_CANCEL (1) is set when the user backs out or declines a retry. RESULT_SUCCESS
     * (2) is set when activation alone suffices or when the platform has been opened.
     */
    public static int RESULT_CANCEL = 1;
    public static int RESULT_SUCCESS = 2;
    public static int RESULT_PASSWORD_SET = 3;


    /**
     * These five layouts are the screens of the flow, and each showStep case sets all five so that
     * one is visible: 10 before activation, 11 activation password, 12 platform agreement, 13
     * device password check, 14 video password.
     */
    @BindView(R.id.activate_before_layout)
    LinearLayout mActivate_before_layout;
    @BindView(R.id.activating_layout)
    LinearLayout mActivating_layout;
    @BindView(R.id.open_server_deal_layout)
    LinearLayout mOpen_server_deal_layout;
    @BindView(R.id.verify_device_pwd_layout)
    LinearLayout mVerify_device_pwd_layout;

    /**
     * In onClick its only action is to move from step 10 to step 11.
     */
    @BindView(R.id.activateNext)
    Button mActivateNextBtn;//下一步按钮
    /**
     * Holds the activation password. Its watcher enables mActivateBtn from 8 characters. For a
     * device not flagged inactive, the step 14 click also reuses its trimmed text as
     * devicePassword.
     */
    @BindView(R.id.device_password_et)
    EditText mDevice_password_et;//密码框
    /**
     * Starts ActivateTask through startActivation. The task disables this button and changes its
     * label in onPreExecute, then restores both in onPostExecute.
     */
    @BindView(R.id.activateBtn)
    Button mActivateBtn;
    @BindView(R.id.view_deal_layout)
    LinearLayout mView_deal_layout;
    /**
     * Gates mOpenHCNextBtn through the change listener attached in onCreate. onCreate pre-checks
     * it when Config.HIDE_SERVICE_TERMS hides the terms row.
     */
    @BindView(R.id.agree_deal_cb)
    CheckBox mAgreeDealCb;
    @BindView(R.id.tvDeal)
    TextView mTvDeal;//阅读协议提示
    /**
     * Holds the view returned by titleBar.addBackButton. That button's click runs handleBackStep
     * with the current step, the same as the hardware back key.
     */
    private View titleRightButton;
    /**
     * 开启hc服务
     */
    @BindView(R.id.serviceLayout)
    LinearLayout mServiceLayout;

    /**
     * From step 12 this goes to step 13 (device password check) for a device flagged inactive and
     * to step 14 (video password) otherwise.
     */
    @BindView(R.id.openHCNextBtn)
    Button mOpenHCNextBtn;
    @BindView(R.id.setting_video_pwd)
    LinearLayout mSettingVideoPwd;//设置视频加密密码布局
    /**
     * Typing 6 or more characters enables mSettingVideoEncryptionBtn. On click the trimmed text is
     * passed to the PasswordConfigTask constructor, which stores it as videoEncryptionPassword.
     */
    @BindView(R.id.video_pwd_et)
    EditText mVideoEncryptionPwdEt;//视频加密密码输入框
    @BindView(R.id.setVideoEncryptionPwdBtn)
    Button mSettingVideoEncryptionBtn;
    /**
     * 标记当前activity的步骤
     */
    int currentStep;
    /**
     * Enabled by isPasswordValid, which only requires at least 8 characters. onClick also rejects
     * trimmed input longer than 16 characters.
     */
    @BindView(R.id.device_pwd_verify_Btn)
    Button mDevicePwdVerifyBtn;// 校验密码按钮
    @BindView(R.id.verify_device_pwd_et)
    EditText mVerifyDevicePwdEt;
    private TitleBar titleBar;
    /**
     * 序列号
     */
    private String serialNo;
    /**
     * 选中的sadp设备信息
     */
    private SadpDeviceInfo deviceInfo;
    /**
     * 设备密码
     */
    private String devicePassword;
    /**
     * 校验时输入的设备密码
     */
    private String inputPassword;
    /**
     * 开启hc服务的视频加密密码
     */
    private String videoEncryptionPassword;
    /**
     * 设备已经初始化过 配置了视频密码 但打开hc服务校验密码错误, 再次回到设置密码界面, 仍需刷新缓存中的密码
     */
    String savedVideoPassword;
    /**
     * 标记设备是否已经配置过, 配置过(第二次开HC时) 只需校验设备密码与视频密码 不需再设置视频密码
     */
    boolean isDeviceConfigured = false;
    /**
     * 标记设备是否未激活
     */
    boolean isDeviceInactive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        ButterKnife.bind(this);

        // Checking the box pre-accepts the terms. This runs before the checkbox listener is
        // attached further down, so it does not itself change mOpenHCNextBtn.
        if (Config.HIDE_SERVICE_TERMS) { //默认展示协议,这里去掉协议，默认就是选中状态
            mServiceLayout.setVisibility(View.GONE);
            mAgreeDealCb.setChecked(true);
        }

        //协议中添加下划线 和 应用名称
        String dealText = getResources().getString(R.string.app_name) + "  " + getResources().getString(R.string.servic_item_text);
        // Wrapping the app name and terms label in <u> tags makes Html.fromHtml render the text
        // underlined.
        mTvDeal.setText(Html.fromHtml("<u>" + dealText + "</u>"));

        // The intent extra key is spelled "serisNo"; a caller using any other key leaves serialNo
        // null for every SADP call.
        serialNo = getIntent().getStringExtra("serisNo");
        // deviceInfo can be null here. The check below then takes the not-inactive branch and
        // opens step 11.
        deviceInfo = (SadpDeviceInfo) getIntent().getSerializableExtra("key_sadp_device_info");
        titleBar = findViewById(R.id.titleBar);
        titleRightButton = titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                handleBackStep(currentStep);
            }
        });

        mActivateNextBtn.setOnClickListener(ActivateActivity.this);
        mActivateBtn.setOnClickListener(ActivateActivity.this);
        mView_deal_layout.setOnClickListener(ActivateActivity.this);
        mOpenHCNextBtn.setOnClickListener(ActivateActivity.this);
        mDevicePwdVerifyBtn.setOnClickListener(ActivateActivity.this);
        mSettingVideoEncryptionBtn.setOnClickListener(ActivateActivity.this);

        /**
         * 监听文本状态改变
         */
        mDevice_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Length is counted on the untrimmed text, and startActivation sends it untrimmed too,
            // while the step 14 click trims the same field. For example, "abcd1234 " activates
            // with its trailing space, but devicePassword later becomes "abcd1234".
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 8) {
                    mActivateBtn.setEnabled(false);
                } else {
                    mActivateBtn.setEnabled(true);
                }
            }
        });

        /**
         * 监听复选框状态改变
         */
        mAgreeDealCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mOpenHCNextBtn.setEnabled(true);
                } else {
                    mOpenHCNextBtn.setEnabled(false);
                }
            }
        });

        /**
         * 监听密码输入框状态改变
         */
        mVerifyDevicePwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = mVerifyDevicePwdEt.getText().toString();
                if (ActivateActivity.isPasswordValid(password)) {
                    mDevicePwdVerifyBtn.setEnabled(true);
                } else {
                    mDevicePwdVerifyBtn.setEnabled(false);
                }
            }
        });

        mVideoEncryptionPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The threshold also counts spaces. For example, "  abcd" (6 characters) enables the
            // button, but onClick trims it and sends the 4-character "abcd".
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 6) {
                    mSettingVideoEncryptionBtn.setEnabled(true);
                } else {
                    mSettingVideoEncryptionBtn.setEnabled(false);
                }
            }
        });

        // 设备未激活时
        if (deviceInfo != null && deviceInfo.isActivated == 0) {
            // A device reported with isActivated 0 skips activation, opens the agreement screen
            // and is flagged inactive, so later steps ask for the device password. Any other
            // device, including a null deviceInfo, starts at the activation password screen.
            showStep(12);
            isDeviceInactive = true;
        } else {
            showStep(11);
            isDeviceInactive = false;
        }

        // Logs the SadpManager flag constants as ints; nothing reads them here.
        LogUtil.d("ActivateActivity", "onCreateSADP_ISACTIVATE:" + (int) SadpManager.SADP_ISACTIVATE + "SADP_ISMODIFY_PASSWORD:" + (int) SadpManager.SADP_ISMODIFY_PASSWORD + "SADP_HC_PLAFORM:" + (int) SadpManager
            .SADP_HC_PLAFORM + "SADP_HC_ENABLEPLAFORM:" + (int) SadpManager.SADP_HC_ENABLEPLAFORM);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 退出激活时显示提示对话框
     */
    private void showCancelDialog() {
        // Confirming sets RESULT_CANCEL and finishes. The negative button has a null listener, so
        // it only dismisses the dialog and the user stays on the current step.
        new AlertDialog.Builder(this)
            .setMessage(R.string.add_device_activation_cancel_tip)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCEL);
                    finish();
                }
            }).setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activateBtn:
                // The activate button only passes through startActivation, which validates the
                // password before any task starts.
                startActivation();
                break;
            case R.id.activateNext:  //下一步
                showStep(11);
                break;
            case R.id.device_pwd_verify_Btn://校验密码
                inputPassword = mVerifyDevicePwdEt.getText().toString().trim();
                // The trimmed length must lie between 8 and 16 inclusive. For example, a
                // 17-character entry enables the button, but the click lands in the toast branch
                // and changes no state.
                if (inputPassword.length() >= 8 && inputPassword.length() <= 16) {
                    devicePassword = inputPassword;
                    // After one successful PasswordConfigTask, isDeviceConfigured is true. The
                    // no-argument task then skips the SDK write, returns true and goes straight to
                    // PlatformOpenTask with the newly entered devicePassword. Otherwise the user
                    // still has to choose a video password at step 14.
                    if (isDeviceConfigured) {
                        new PasswordConfigTask().execute(new String[0]);
                    } else {
                        //校验后仍然去设置视频密码
                        showStep(14);
                    }
                } else {
                    Utils.showToast(this, R.string.add_device_activating_password_tip);
                }
                break;
            case R.id.openHCNextBtn: // 下一步
                // 需要校验密码
                if (isDeviceInactive) {
                    // Only a device flagged inactive in onCreate gets the extra password check,
                    // because activation never happened in this screen for it.
                    showStep(13);
                } else {
                    showStep(14);
                }
                break;
            case R.id.setVideoEncryptionPwdBtn:
                String videoPwd = mVideoEncryptionPwdEt.getText().toString().trim();
                // For an inactive device, devicePassword was set at step 13. For others it comes
                // from the activation field typed at step 11; ActivateTask also stored it.
                if (!isDeviceInactive) {
                    devicePassword = mDevice_password_et.getText().toString().trim();
                }
                // The constructor writes videoPwd into the activity before the task runs, so later
                // retries with the no-argument constructor reuse it.
                new PasswordConfigTask(videoPwd).execute(new String[0]);
                break;
            case R.id.view_deal_layout: // 阅读协议
                startActivity(new Intent(this, ServiceTermActivity.class));
                break;
        }
    }

    /**
     * 激活密码输入校验
     */
    public static boolean isPasswordValid(String password) {
        // Null or empty input returns false; otherwise only length matters. For example,
        // "12345678" passes and "1234567" fails.
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return password.length() >= 8;
    }

    /**
     * 启动设备激活
     */
    final void startActivation() {
        SadpManager.getInstance();
        // Validity here is decided by SadpManager.isPasswordInvalid, independently of the
        // 8-character watcher. A rejected password only shows a toast and starts no task.
        if (SadpManager.isPasswordInvalid(mDevice_password_et.getText().toString())) {
            Utils.showToast(this, R.string.add_device_activating_password_tip);
            return;
        }

        hideKeyboard();
        String serialNo = this.serialNo;
        String pwd = mDevice_password_et.getText().toString();
        // Serial number and password go in as a String array, which ActivateTask.doInBackground
        // reads back as param[0] and param[1].
        new ActivateTask().execute(new String[]{serialNo, pwd});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the per-step handling in handleBackStep
        // replaces the activity's default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackStep(currentStep);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键退出激活
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * 返回行为根据设备当前状态而定
     */
    private void handleBackStep(int currentStep) {
        hideKeyboard();
        switch (currentStep) {
            // Before activation has finished, backing out needs confirmation through
            // showCancelDialog.
            case 10:
            case 11:
                showCancelDialog();
                break;
            case 12:
                // Both paths through step 12 set RESULT_CANCEL and finish, so leaving the
                // agreement screen always cancels the flow without a dialog.
                if (isDeviceInactive) {
                    setResult(RESULT_CANCEL);
                    finish();
                }
                setResult(RESULT_CANCEL);
                finish();
                break;
            // Steps 13 and 14 both return to the agreement screen rather than to each other. For
            // example, going back from 14 after coming through 13 lands on 12.
            case 13:
            case 14:
                showStep(12);
                break;
        }
    }

    final void showStep(int activateStep) {
        // The step is recorded before the switch, so a value outside 10–14 only updates
        // currentStep and leaves every layout as it was. handleBackStep and PlatformOpenTask's
        // failure branch read this value.
        this.currentStep = activateStep;
        switch (activateStep) {
            case 10://激活前
                mActivate_before_layout.setVisibility(View.VISIBLE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.GONE);
                titleBar.setTitle(R.string.add_device_activating_device);
                break;
            case 11://激活中
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.VISIBLE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.GONE);
                this.currentStep = 11;
                titleBar.setTitle(R.string.add_device_activating_device);
                break;
            case 12://激活成功 开启hc界面
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.VISIBLE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.GONE);
                this.currentStep = 12;
                titleBar.setTitle(R.string.open_hc_title);
                break;
            case 13:
                //验证设备密码
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.VISIBLE);
                mSettingVideoPwd.setVisibility(View.GONE);
                this.currentStep = 13;
                titleBar.setTitle(R.string.verify_device_pwd);
                break;
            case 14:
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                this.currentStep = 14;
                mSettingVideoPwd.setVisibility(View.VISIBLE);
                // Restores the video password saved by the wrong-password dialog and puts the
                // cursor after its last character. When savedVideoPassword is empty, the field
                // keeps whatever it holds.
                if (!TextUtils.isEmpty(savedVideoPassword)) {
                    mVideoEncryptionPwdEt.setText(savedVideoPassword);
                    mVideoEncryptionPwdEt.requestFocus();
                    mVideoEncryptionPwdEt.setSelection(savedVideoPassword.length());
                }
                titleBar.setTitle(R.string.setting_video_encryption_pwd);
                break;
            default:
                break;
        }
    }

    /**
     * HC开启任务2: 设置允许HC状态
     */
    final class PlatformOpenTask extends HikAsyncTask {
        /**
         * Filled from SADP_GetLastError in doInBackground and read in onPostExecute. It stays 0
         * when the password is too long for szPassword, because that return happens before the
         * read.
         */
        private int errorCode;

        @Override
        public final void onPostExecute(Object o) {
            Boolean success = (Boolean) o;
            super.onPostExecute(success);
            ActivateActivity.this.dismissLoading();
            // Success publishes devicePassword to ActivationSession and returns
            // videoEncryptionPassword under the "password" extra with RESULT_SUCCESS. The caller
            // therefore gets the value passed to PasswordConfigTask's constructor.
            if (success) {
                ActivationSession.getInstance().devicePassword = ActivateActivity.this.devicePassword;
                Intent intent = new Intent();
                intent.putExtra("password", ActivateActivity.this.videoEncryptionPassword);
                ActivateActivity.this.setResult(RESULT_SUCCESS, intent);
                ActivateActivity.this.finish();
            } else {
                LogUtil.d("ActivateActivity", "onPostExecute:" + "第二步失败 resultCode " + errorCode);
                // Failure handling branches first on isDeviceInactive, then isDeviceConfigured,
                // then currentStep, and finally errorCode. A device not flagged inactive goes
                // straight to the generic retry dialog at the bottom.
                if (ActivateActivity.this.isDeviceInactive) {
                    if (!ActivateActivity.this.isDeviceConfigured) {
                        if (ActivateActivity.this.currentStep == 13) {
                            // On step 13, errors 2024 and 2018 only show a toast, the second
                            // carrying SadpManager's lock time, so the user can try another
                            // password on the same screen.
                            if (errorCode == 2024) {
                                String hint = ActivateActivity.this.getResources().getString(R.string.verify_device_pwd_error_hint);
                                SadpManager.getInstance();
                                ActivateActivity.this.showToastMessage(hint);
                            } else if (errorCode == 2018) {
                                String hint = getResources().getString(R.string.verify_device_pwd_error_by_lock, new Object[]{Integer.valueOf(SadpManager.getInstance().getLockTime())});
                                SadpManager.getInstance();
                                showToastMessage(hint);
                            } else {
                                new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources()
                                    .getString(R.string.detail_open_alarm_fail)).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // Retry restarts from PasswordConfigTask, not from
                                            // this task. With isDeviceConfigured true that task
                                            // skips its write and starts PlatformOpenTask again.
                                            new PasswordConfigTask().execute(new String[0]);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                            ActivateActivity.this.finish();
                                        }
                                    }).create()
                                    .show();
                            }
                        } else {
                            // Clears the device password field before the dialog, so anyone sent
                            // back to step 13 starts with an empty entry.
                            ActivateActivity.this.mVerifyDevicePwdEt.setText("");
                            if (errorCode == 2024) {
                                new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources()
                                    .getString(R.string.device_pwd_error_dialog_text, new Object[]{Integer.valueOf(SadpManager.getInstance()
                                        .getRetryTimes())})).setPositiveButton(R.string.modify_safemode_modify_tx, new DialogInterface.OnClickListener() {
                                    // "Modify" keeps the typed video password in
                                    // savedVideoPassword and returns to step 13; showStep(14)
                                    // later refills it. When the device is not inactive, or
                                    // already configured, the click only closes the dialog.
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (ActivateActivity.this.isDeviceInactive) {
                                            if (!ActivateActivity.this.isDeviceConfigured) {
                                                ActivateActivity.this.savedVideoPassword = ActivateActivity.this.mVideoEncryptionPwdEt.getText().toString().trim();
                                                ActivateActivity.this.showStep(13);
                                            }
                                            return;
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                        ActivateActivity.this.finish();
                                    }
                                }).create().show();
                            } else if (errorCode == 2018) {
                                new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources()
                                    .getString(R.string.verify_device_pwd_error_by_lock, new Object[]{Integer.valueOf(SadpManager.getInstance()
                                        .getLockTime())})).setPositiveButton(ActivateActivity.this.getResources().getText(R.string.confirm), new DialogInterface.OnClickListener() {
                                    // The confirm handler is empty, so the lock dialog just closes
                                    // and the user stays on the current step.
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                            } else {
                                new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources()
                                    .getString(R.string.detail_open_alarm_fail)).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            new PasswordConfigTask().execute(new String[0]);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                            ActivateActivity.this.finish();
                                        }
                                    }).create()
                                    .show();
                            }
                        }
                    } else if (errorCode == 2024) {
                        // For an inactive, already-configured device, a 2024 error shows a toast
                        // with SadpManager's retry count. The user stays on the current screen.
                        String hint = ActivateActivity.this.getResources().getString(R.string.verify_device_pwd_error_hint, new Object[]{Integer.valueOf(SadpManager.getInstance().getRetryTimes())});
                        SadpManager.getInstance();
                        showToastMessage(hint);
                    } else if (errorCode == 2018) {
                        new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources().getString(R.string.verify_device_pwd_error_by_lock, new Object[]{Integer
                            .valueOf(SadpManager.getInstance().getLockTime())})).setPositiveButton(ActivateActivity.this.getResources().getText(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();

                    } else {
                        new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources()
                            .getString(R.string.detail_open_alarm_fail)).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    new PasswordConfigTask().execute(new String[0]);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                    ActivateActivity.this.finish();
                                }
                            }).create()
                            .show();
                    }
                } else {
                    // Devices not flagged inactive get only this dialog, whatever the error code.
                    // Retry reruns the two-task chain and Cancel returns RESULT_CANCEL.
                    new AlertDialog.Builder(ActivateActivity.this).setMessage(ActivateActivity.this.getResources().getString(R.string.detail_open_alarm_fail))
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                new PasswordConfigTask().execute(new String[0]);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                ActivateActivity.this.finish();
                            }
                        }).create()
                        .show();
                }
            }
        }

        public PlatformOpenTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            ActivateActivity.this.showLoadingIndefinite();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            SadpManager sadp = SadpManager.getInstance();
            String serialNo = ActivateActivity.this.serialNo;
            String devicePassword = ActivateActivity.this.devicePassword;
            SADP_HCPLATFORM_STATUS_INFO statusInfo = new SADP_HCPLATFORM_STATUS_INFO();
            // The struct gets its size field and an enable flag of 1 before the password is copied
            // in. The config command number 8 then selects this struct type in the call below.
            statusInfo.dwSize = 152;
            statusInfo.byEnableHCPlatform = 1;
            // getBytes uses the platform default charset, so a non-ASCII character can take
            // several bytes. A password whose byte length exceeds szPassword returns false without
            // calling the SDK.
            byte[] pwdBytes = devicePassword.getBytes();
            if (pwdBytes.length > statusInfo.szPassword.length) {
                return false;
            }
            // Only pwdBytes.length bytes are copied; the rest of szPassword keeps whatever the new
            // struct held.
            System.arraycopy(pwdBytes, 0, statusInfo.szPassword, 0, pwdBytes.length);
            // A new SADP_DEV_LOCK_INFO replaces whatever an earlier call left in
            // SadpManager.devLockInfo before being passed to the SDK call.
            sadp.devLockInfo = new SADP_DEV_LOCK_INFO();
            boolean result = sadp.sadpSdk.SADP_SetDeviceConfig(serialNo, 8, statusInfo, sadp.devLockInfo);
            if (result) {
                Log.e("asdp", "setDeviceHikServer sadp SADP_SET_HCPLATFORM_STATUS success");
            } else Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE fail,iError:" + sadp.sadpSdk.SADP_GetLastError());
            // The last error is read on success too, so errorCode is only consulted by
            // onPostExecute when result is false.
            this.errorCode = SadpManager.getInstance().sadpSdk.SADP_GetLastError();
            LogUtil.printInfo("ActivateActivity", "开启hc服务第二步" + " lastErrorCode: " + SadpManager.getInstance().sadpSdk
                .SADP_GetLastError() + " isDeviceConfig: " + ActivateActivity.this.isDeviceConfigured);
            return result;
        }
    }

    /**
     * HC开启任务1: 校验设备密码并设置视频加密密码
     */
    final class PasswordConfigTask extends HikAsyncTask {
        /**
         * Set from SADP_GetLastError only when the write actually runs. It stays 0 when the task
         * short-circuits because isDeviceConfigured is already true, or because a string is too
         * long.
         */
        private int errorCode;

        @Override
        public final void onPostExecute(Object o) {
            Boolean success = (Boolean) o;
            super.onPostExecute(success);
            ActivateActivity.this.dismissLoading();
            // Success always chains into PlatformOpenTask, so the verification-code write and the
            // platform enable run strictly in that order.
            if (success) {
                LogUtil.d("制造设备激活设置密码不开启hc", "成功");
                PlatformOpenTask task = new PlatformOpenTask();
                task.execute(new String[0]);
            } else {
                LogUtil.d("制造设备激活设置密码不开启hc", "失败");
                // Error 2024 offers "modify" or cancel. Modify returns an inactive, unconfigured
                // device to step 13 with its video password saved, and cancel ends the flow with
                // RESULT_CANCEL.
                if (errorCode == 2024) {
                    new AlertDialog.Builder(ActivateActivity.this)
                        .setMessage(ActivateActivity.this.getResources().getString(R.string.device_pwd_error_dialog_text, new Object[]{Integer.valueOf(SadpManager.getInstance()
                            .getRetryTimes())}))
                        .setPositiveButton(R.string.modify_safemode_modify_tx, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (ActivateActivity.this.isDeviceInactive) {
                                    if (!ActivateActivity.this.isDeviceConfigured) {
                                        ActivateActivity.this.savedVideoPassword = ActivateActivity.this.mVideoEncryptionPwdEt.getText().toString().trim();
                                        ActivateActivity.this.showStep(13);
                                    }
                                    return;
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                ActivateActivity.this.finish();
                            }
                        })
                        .create()
                        .show();
                } else if (errorCode == 2018) {
                    // Error 2018 shows SadpManager's lock time in a dialog whose button does
                    // nothing, leaving the user where they were.
                    new AlertDialog.Builder(ActivateActivity.this)
                        .setMessage(ActivateActivity.this.getResources().getString(R.string.verify_device_pwd_error_by_lock,
                            new Object[]{Integer.valueOf(SadpManager.getInstance().getLockTime())}))
                        .setPositiveButton(ActivateActivity.this.getResources().getText(R.string.confirm), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create()
                        .show();
                } else {
                    new AlertDialog.Builder(ActivateActivity.this)
                        .setMessage(ActivateActivity.this.getResources().getString(R.string.detail_open_alarm_fail))
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Retry uses the no-argument constructor, so it repeats with the
                                // videoEncryptionPassword and devicePassword currently stored on
                                // the activity.
                                new PasswordConfigTask().execute(new String[0]);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                                ActivateActivity.this.finish();
                            }
                        })
                        .create()
                        .show();
                }
            }
        }

        public PasswordConfigTask(String password) {
            // Writes to the outer activity's field, not to the task, so every later task and the
            // final result intent see this value.
            ActivateActivity.this.videoEncryptionPassword = password;
        }

        public PasswordConfigTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            ActivateActivity.this.showLoadingIndefinite();
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            LogUtil.d("ActivateActivity", "mIsDeviceConfig: " + isDeviceConfigured);
            // isDeviceConfigured is assigned only in this method. Once a write succeeds it stays
            // true, and later runs return true at once without touching the SDK.
            if (!isDeviceConfigured) {
                ActivateActivity activity = ActivateActivity.this;
                SadpManager sadp = SadpManager.getInstance();
                String serialNo = ActivateActivity.this.serialNo;
                String devicePassword = ActivateActivity.this.devicePassword;
                String videoEncryptionPwd = ActivateActivity.this.videoEncryptionPassword;
                SADP_VERIFICATION_CODE_INFO verificationCode_info = new SADP_VERIFICATION_CODE_INFO();
                sadp.devLockInfo = new SADP_DEV_LOCK_INFO();
                // The size field is set to 160 and config command 9 is used with this struct; both
                // are passed to the SDK as given.
                verificationCode_info.dwSize = 160;
                byte[] pwdBytes = devicePassword.getBytes();
                byte[] codeBytes = videoEncryptionPwd.getBytes();
                // If either string is too long, this returns false before errorCode is read.
                // onPostExecute then sees errorCode 0 and offers the generic retry, which repeats
                // with the same strings.
                if (pwdBytes.length > verificationCode_info.szPassword.length || codeBytes.length > verificationCode_info.szVerificationCode.length) {
                    return false;
                }
                System.arraycopy(pwdBytes, 0, verificationCode_info.szPassword, 0, pwdBytes.length);
                System.arraycopy(codeBytes, 0, verificationCode_info.szVerificationCode, 0, codeBytes.length);
                boolean configure = sadp.sadpSdk.SADP_SetDeviceConfig(serialNo, 9, verificationCode_info, sadp.devLockInfo);
                if (configure) {
                    Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE success");
                } else Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE fail,iError:" + sadp.sadpSdk.SADP_GetLastError());
                // The SDK result is stored as isDeviceConfigured before the error code is read. A
                // failure keeps it false, so the next run tries the write again.
                activity.isDeviceConfigured = configure;
                this.errorCode = SadpManager.getInstance().sadpSdk.SADP_GetLastError();
                LogUtil.printInfo("ActivateActivity", "开启hc服务" + " lastErrorCode: " + errorCode + " isDeviceConfig: " + isDeviceConfigured);
            }
            return isDeviceConfigured;
        }
    }

    /**
     * 激活任务,密码框点击激活时调用
     */
    final class ActivateTask extends HikAsyncTask {
        private String serialNo;
        private String password;
        private int errorCode;
        /**
         * onPostExecute judges success by resultCode == 1, not by the returned Boolean. Error 2021
         * also forces it to 1.
         */
        private int resultCode = 0;
        private int maxRetries = 3;
        private String errorName = "";

        @Override
        public final Object doInBackground(Object[] params) {
            Object o = null;
            String[] param = (String[]) params;
            SadpManager.getInstance();
            serialNo = param[0];
            password = param[1];
            // Up to maxRetries SDK calls are made. For example, an error other than 2020 or 2021
            // on every attempt gives three SADP_ActivateDevice calls and then FALSE, while 2020 on
            // the first attempt stops after one call.
            for (int i = 0; i < maxRetries; i++) {
                // Checked before every attempt. Returning null when the activity is finishing
                // leads onPostExecute to return early without showing any dialog.
                if (ActivateActivity.this.isFinishing()) {
                    return null;
                }
                LogUtil.d("ActivateManager", "doInBackground aaa i=" + i + "serialNo:" + serialNo);
                SadpManager sadp = SadpManager.getInstance();
                String serialNo = this.serialNo;
                String password = this.password;
                resultCode = sadp.sadpSdk.SADP_ActivateDevice(serialNo, password);
                errorName = SadpManager.getInstance().getLastErrorName();
                errorCode = SadpManager.getInstance().sadpSdk.SADP_GetLastError();
                LogUtil.d("ActivateManager", "doInBackground aaa i=" + i + "errorName = " + errorName + ",errorCode = " + errorCode + ",cuurent resultCode = " + resultCode);
                if (resultCode == 1) {
                    o = Boolean.TRUE;
                    return o;
                }
                // Error 2020 ends the retries with FALSE. Error 2021 counts as activated by
                // setting resultCode to 1. Any other code falls through to the next attempt.
                switch (errorCode) {
                    default:
                        break;
                    case 2020:
                        o = Boolean.FALSE;
                        return o;
                    case 2021:
                        resultCode = 1;
                        o = Boolean.TRUE;
                        return o;
                }
            }
            return Boolean.FALSE;
        }

        @Override
        public final void onPostExecute(Object o) {
            Boolean success = (Boolean) o;
            super.onPostExecute(success);
            // Skips all UI updates once the activity is finishing, so no dialog is shown on a
            // closing screen.
            if (ActivateActivity.this.isFinishing()) {
                return;
            }

            // Restores the label and enabled state that onPreExecute changed, whatever the
            // outcome.
            mActivateBtn.setEnabled(true);
            mActivateBtn.setText(R.string.add_device_activate);

            if (resultCode == 1) { //激活成功
                // After activation, a device with enableHCPlatform other than 1 returns
                // RESULT_SUCCESS at once. A device that supports the platform and already has it
                // open also returns RESULT_SUCCESS. Only a supporting device with
                // the platform not yet open goes on to step 12.
                if (deviceInfo.enableHCPlatform != 1 || deviceInfo.isOpenHCPlatform == 1) {
                    if (deviceInfo.enableHCPlatform != 1) { //不支持HC平台时直接返回成功
                        setResult(RESULT_SUCCESS);
                        finish();
                        return;
                    }
                    setResult(RESULT_SUCCESS);
                    finish();
                    return;
                }
                // The activation password becomes devicePassword and is published to
                // ActivationSession before step 12. isDeviceInactive stays false on this path, so
                // the flow next goes to step 14, whose click reloads devicePassword from the same
                // field after trimming.
                ActivateActivity.this.devicePassword = password;
                ActivationSession.getInstance().devicePassword = ActivateActivity.this.devicePassword;
                //激活完成开启hc服务
                showStep(12);
            } else if (success != null) {
                // Error 2020 only shows a toast and leaves the user on step 11 to type another
                // password. Other failures offer a retry that calls startActivation with whatever
                // the field now holds.
                if (errorCode == 2020) {  //风险密码
                    showToast(R.string.active_risk_password_tips);
                    return;
                }
                new AlertDialog.Builder(ActivateActivity.this)
                    .setMessage(R.string.add_device_retry_activation)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            ActivateActivity.this.startActivation();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            ActivateActivity.this.setResult(ActivateActivity.RESULT_CANCEL);
                            ActivateActivity.this.finish();
                        }
                    })
                    .create()
                    .show();
            }
        }

        @Override
        public final void onPreExecute() {
            // Disabling the button for the whole run keeps a second ActivateTask from being
            // started from it while attempts are in progress.
            super.onPreExecute();
            mActivateBtn.setText(R.string.add_device_activating_process);
            mActivateBtn.setEnabled(false);
        }
    }
}
