/*
 * Controls the device encryption switch and the change-password row on the settings screen.
 * refreshView hides the whole row unless the device supports encryption, is online and call mode
 * is enabled, then draws the switch and hint from the encryption status. Tapping the switch shows
 * a confirmation dialog. Turning encryption off opens the close screen; turning it on opens the
 * password setup screen, or dispatches request code 6 to the host when a password already exists.
 * Tapping the password row confirms, then opens the old-password check screen.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceEncryptCloseActivity;
import com.hikvision.hikconnect.devicemgt.DeviceEncryptPasswordActivity;
import com.hikvision.hikconnect.devicemgt.safemode.CheckOldSafeModeActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.device.DeviceInfoEx;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppUserActionEvent;
import unnamed.BaseDeviceHolder;
import unnamed.CallModeUtil;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;
import unnamed.UserInfoManager;

public class EncryptHolder extends BaseDeviceHolder
        implements View.OnClickListener {

    @BindView(R.id.encrypt_button)
    ImageButton mEncryptButton;
    @BindView(R.id.modify_password_layout)
    LinearLayout mModifyPasswordLayout;
    @BindView(R.id.enctypt_hint_tv)
    TextView mEnctyptHintTv;

    public EncryptHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
        if (deviceInfoEx == null) {
            return;
        }
        // Any one of three conditions hides the row: an encryption support value of 0, an offline
        // device, or call mode disabled.
        if (deviceInfoEx.getSupportInt("support_encrypt") == 0 || !deviceInfoEx.isOnline() || !CallModeUtil
                .INSTANCE.isCallEnabled()) {
            view.setVisibility(View.GONE);
            return;
        }

        // Only status 1 counts as on; any other value, for example 0 or 2, draws the off drawable
        // and shows the off hint below.
        mEncryptButton.setBackgroundResource(deviceInfoEx.getEncryptStatus() == 1 ? R.drawable.autologin_on
                : R.drawable.autologin_off);

        if (deviceInfoEx.getEncryptStatus() == 1) {
            mEnctyptHintTv.setText("");
            mEnctyptHintTv.setVisibility(View.GONE);
        } else {
            mEnctyptHintTv.setText(R.string.encpty_hint_off);
            mEnctyptHintTv.setVisibility(View.VISIBLE);
        }

        // Both listeners are attached on every refresh that gets past the early return above.
        mEncryptButton.setOnClickListener(this);
        mModifyPasswordLayout.setOnClickListener(this);
        // The password row appears only when the encryption status is not 0 and support_modify_pwd
        // is not 0. For example, status 1 with support 1 shows it, while status 0 hides it
        // whatever the support value.
        if (deviceInfoEx.getEncryptStatus() == 0 || deviceInfoEx.getSupportInt("support_modify_pwd") == 0) {
            mModifyPasswordLayout.setVisibility(View.GONE);
        } else {
            mModifyPasswordLayout.setVisibility(View.VISIBLE);
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.encrypt_button:
                // The user action is logged before the null check, so the tap is recorded even
                // when there is no device info.
                EzvizLog.log(new AppUserActionEvent(140012));
                final Activity activity = presenter.getActivity();
                final DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
                if (deviceInfoEx == null) {
                    return;
                }
                // Status 1 means encryption is on, so this branch confirms turning it off. The
                // early return avoids building a dialog on a finishing activity.
                if (deviceInfoEx.getEncryptStatus() == 1) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(activity)
                                    .setNegativeButton(R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                }
                                            })
                                    .setPositiveButton(R.string.certain,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // Activity and device info are fetched again at tap
                                                    // time rather than captured, so the dialog acts on
                                                    // the host's current device and does nothing if the
                                                    // info has become null.
                                                    AppCompatActivity activity =
                                                            presenter.getActivity();
                                                    DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
                                                    if (deviceInfoEx == null) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent(activity,
                                                            DeviceEncryptCloseActivity.class);
                                                    // The id is passed here under "device_id", while the
                                                    // other screens in this class get it under
                                                    // "deviceID" or the EXTRA_DEVICE_ID key.
                                                    intent.putExtra("device_id",
                                                            deviceInfoEx.getDeviceId());
                                                    activity.startActivity(intent);
                                                }
                                            });
                    builder.setMessage(activity.getString(R.string.detail_safe_close_btn_tip));
                    builder.create().show();
                } else {
                    // In this dialog the positive slot carries the cancel label and the negative
                    // slot carries the confirm label; only the confirm button does anything.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(activity)
                                    .setPositiveButton(R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                }
                                            })
                                    .setNegativeButton(R.string.certain,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    AppCompatActivity activity =
                                                            presenter.getActivity();
                                                    DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
                                                    if (deviceInfoEx == null) {
                                                        return;
                                                    }
                                                    // With no stored password, either empty or the
                                                    // literal string "null", the user is sent to set one
                                                    // first. Otherwise the host is asked to run request
                                                    // code 6 with this holder as the source.
                                                    if (TextUtils.isEmpty(
                                                            deviceInfoEx.getEncryptPassword()) || deviceInfoEx.getEncryptPassword()
                                                            .equals("null")) {
                                                        Intent intent = new Intent(activity,
                                                                DeviceEncryptPasswordActivity.class);
                                                        intent.putExtra("deviceID",
                                                                deviceInfoEx.getDeviceId());
                                                        activity.startActivity(intent);
                                                    } else {
                                                        if (presenter != null) {
                                                            presenter.dispatchAction(new RequestCode(6),
                                                                    EncryptHolder.this);
                                                        }
                                                    }
                                                }
                                            });
                    // The message depends first on the device source and then on the user type.
                    // Source type 2 with source status 1 takes the first tip; otherwise a user of
                    // type 1 gets the company tip; anything else, including a null user, gets the
                    // default tip.
                    UserInfo userInfo = UserInfoManager.getInstance()
                            .getUserInfo();
                    if (deviceInfoEx.sourceType == 2 && deviceInfoEx.getSourceStatus() == 1) {
                        builder.setMessage(activity.getString(R.string.detail_safe_btn_baidu_tip));
                    } else {
                        if (userInfo != null && userInfo.getUserType() == 1) {
                            builder.setMessage(activity.getString(R.string.detail_safe_btn_company_tip));
                        } else {
                            builder.setMessage(activity.getString(R.string.detail_safe_btn_tip));
                        }
                    }
                    builder.create().show();
                }
                break;
            case R.id.modify_password_layout:
                EzvizLog.log(new AppUserActionEvent(140013));
                // These locals need different names from the ones declared in the encrypt case,
                // because both cases share one switch scope.
                final Activity activitys = presenter.getActivity();
                final DeviceInfoEx deviceInfoExs = presenter.getDeviceInfo();
                if (deviceInfoExs == null) {
                    return;
                }
                // Cancel has a null listener, so it only dismisses the dialog. The modify button
                // opens the old-password check screen using the device info captured at tap time,
                // and plays a fade transition.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activitys)
                                .setTitle(R.string.change_verification_code)
                                .setMessage(R.string.modify_safemode_dialog_tip_tx)
                                .setNegativeButton(R.string.cancel,
                                        null)
                                .setPositiveButton(R.string.modify_safemode_modify_tx,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Intent intent = new Intent(activitys,
                                                        CheckOldSafeModeActivity.class);
                                                intent.putExtra("com.videogo.EXTRA_DEVICE_ID",
                                                        deviceInfoExs.getDeviceId());
                                                activitys.startActivity(intent);
                                                activitys.overridePendingTransition(R.anim.fade_up,
                                                        R.anim.alpha_fake_fade);
                                            }
                                        });
                builder.show();
                break;
        }
    }
}
