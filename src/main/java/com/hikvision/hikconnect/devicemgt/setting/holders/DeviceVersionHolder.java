/*
 * Shows the device's firmware version row on the settings screen and opens the single-device
 * upgrade screen when an update is available. refreshView is the entry point. Offline devices, and
 * every model other than W2S, go straight to updateVersionState. An online W2S instead shows a
 * loading spinner and asks the host, once per holder, for per-channel update info.
 * updateVersionState then chooses between plain version text and an update notice, and onClick
 * builds the upgrade intent from the device id and any channel list.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.model.device.ChanelUpdateInfo;

import java.util.List;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.ExtraSerializer;
import unnamed.RequestCode;

public class DeviceVersionHolder extends BaseDeviceHolder
        implements View.OnClickListener {

    @BindView(com.hikvision.hikconnect.R.id.version)
    TextView mVersionView;
    @BindView(com.hikvision.hikconnect.R.id.version_newest)
    View mVersionNewestView;
    @BindView(com.hikvision.hikconnect.R.id.version_notice)
    View mVersionNoticeView;
    @BindView(com.hikvision.hikconnect.R.id.version_arrow)
    View mVersionArrowView;
    @BindView(com.hikvision.hikconnect.R.id.chanel_update_info_loading)
    ProgressBar mChanelUpdateInfoLoading;

    /**
     * Public, and only read in this class: onClick serializes it into the intent when it is
     * non-null and non-empty.
     */
    public List<ChanelUpdateInfo> channelUpdateInfoList;
    /**
     * Lets channel updates alone switch the row to the update notice in updateVersionState, even
     * when the device itself reports no new version.
     */
    public boolean hasChannelInfo = false;
    /**
     * Starts true and is cleared after the first dispatch, so repeated refreshView calls on an
     * online W2S send request code 5 only once for the life of this holder.
     */
    private boolean needUpdateInfoRequest = true;

    public DeviceVersionHolder(DeviceDetailHost presenter, View view) {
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
        if (!deviceInfoEx.isOnline()) {
            updateVersionState();
            return;
        }
        if (deviceInfoEx.getDeviceModel() != DeviceModel.W2S) {
            updateVersionState();
            return;
        }
        // Loading state: the version text is shown, but the notice, arrow and newest marker are
        // hidden and clicks are removed until updateVersionState runs.
        mChanelUpdateInfoLoading.setVisibility(View.VISIBLE);
        mVersionView.setText(deviceInfoEx.getVersion());
        mVersionNoticeView.setVisibility(View.GONE);
        mVersionArrowView.setVisibility(View.GONE);
        mVersionNewestView.setVisibility(View.GONE);
        view.setOnClickListener(null);
        if (presenter != null && needUpdateInfoRequest) {
            presenter.dispatchAction(new RequestCode(5),
                    this);
            needUpdateInfoRequest = false;
        }
    }

    public final void updateVersionState() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
        if (deviceInfoEx == null) {
            return;
        }
        if (deviceInfoEx.isOnline()) {
            view.setVisibility(View.VISIBLE);
            mChanelUpdateInfoLoading.setVisibility(View.GONE);
            // Either source of an update is enough; the version text is cleared so the notice view
            // takes its place, and the row becomes clickable.
            if (deviceInfoEx.hasNewVersion() || hasChannelInfo) {
                mVersionView.setText("");
                mVersionNewestView.setVisibility(View.GONE);
                mVersionNoticeView.setVisibility(View.VISIBLE);
                mVersionArrowView.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            } else {
                mVersionView.setText(deviceInfoEx.getVersion());
                mVersionNoticeView.setVisibility(View.GONE);
                mVersionArrowView.setVisibility(View.GONE);
                view.setOnClickListener(null);

                // 0 means the installed version is already the newest
                if (deviceInfoEx.getUpgradeStatus() == 0) {
                    mVersionNewestView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An offline device hides the whole row instead of showing version data.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = presenter.getActivity();
        DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
        if (deviceInfoEx == null) {
            return;
        }
        Intent intent = new Intent(activity, UpgradeOneDeviceActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId());
        intent.putExtra("deviceInfo", true);
        // The channel extra is attached only when the flag is set and the list has at least one
        // entry; with a null or empty list the intent is sent without it.
        if (hasChannelInfo) {
            if (channelUpdateInfoList != null && !channelUpdateInfoList.isEmpty()) {
                intent.putExtra("com.videogo.EXTRA_CHANNEL_INFO",
                        ExtraSerializer.serialize(channelUpdateInfoList));
            }
        }
        activity.startActivity(intent);
    }
}
