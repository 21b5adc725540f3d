/*
 * Draws the offline-notification switch and handles its taps. Turning notification off goes
 * through a confirmation dialog, while turning it on sends the request at once. Both paths end in
 * sendOfflineNotifyRequest, which dispatches request code 7 to the host with this holder as
 * source. refreshView styles and wires the button, then hides all three inner parts and derives
 * the row's visibility from them.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import androidx.appcompat.app.AlertDialog;
import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;

public class OnlineTimeHolder extends BaseDeviceHolder
        implements View.OnClickListener {

    @BindView(R.id.online_time_layout)
    LinearLayout mOnlineTimeLayout;
    @BindView(R.id.offline_notify_layout)
    LinearLayout mOfflineNotifyLayout;
    @BindView(R.id.offline_notify_button)
    Button mOfflineNotifyButton;
    @BindView(R.id.online_time_tip)
    TextView mOnlineTimeTipView;

    public OnlineTimeHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_notify_button:
                final Activity activity = presenter.getActivity();
                final DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
                if (deviceInfoEx == null) {
                    return;
                }
                // The tap reads getOfflineNotifyStatus(), while refreshView draws the button from
                // the offlineNotify field. Status 1 here means notification is currently on.
                if (deviceInfoEx.getOfflineNotifyStatus() == 1) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // The stat event is recorded when the dialog opens, before the user confirms
                    // or cancels.
                    HikStat.onEvent(HikAction.DD_closeOfflineNotice);
                    // The positive slot carries the cancel label and does nothing; the negative
                    // slot carries the confirm label and sends the request.
                    final AlertDialog.Builder builder =
                            new AlertDialog.Builder(activity)
                                    .setMessage(R.string.detail_notify_online_close_btn_tip)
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
                                                    sendOfflineNotifyRequest();
                                                }
                                            });
                    builder.create().show();
                } else {
                    HikStat.onEvent(HikAction.DD_openOfflineNotice);
                    sendOfflineNotifyRequest();
                }
                break;
        }
    }

    /**
     * Does nothing when presenter is null, so a tap without a host sends no request.
     */
    private void sendOfflineNotifyRequest() {
        if (presenter != null) {
            presenter.dispatchAction(new RequestCode(7), this);
        }
    }

    /**
     * Lint expects one of the View visibility constants, and the bitwise result below is not
     * recognised as one, hence the suppression.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
        if (deviceInfoEx == null) {
            return;
        }
        mOfflineNotifyButton.setBackgroundResource(deviceInfoEx.offlineNotify == 1
                ? R.drawable.autologin_on
                : R.drawable.autologin_off);
        mOfflineNotifyButton.setOnClickListener(this);
        // The button is still styled and wired above even though all three parts are hidden here
        // on every refresh.
        mOnlineTimeLayout.setVisibility(View.GONE);
        mOnlineTimeTipView.setVisibility(View.GONE);
        mOfflineNotifyLayout.setVisibility(View.GONE);
        // ANDs the two layout visibilities, where VISIBLE is 0, INVISIBLE is 4 and GONE is 8. The
        // row is therefore visible if either child is visible, and GONE only when both are GONE (8
        // & 8 = 8), which is the case after the lines above.
        view.setVisibility(mOfflineNotifyLayout.getVisibility()
                & mOnlineTimeLayout.getVisibility());
    }
}
