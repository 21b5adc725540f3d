/*
 * Shows the storage row for online devices that report disk support, report cloud support, or have
 * a non-empty cloud storage info string; a click opens StorageStateActivity for the device serial.
 * A notice marker inside the row is shown in two cases. The first is when the disk status is
 * anything but "0" or "9". The second is when cloud is supported, the cloud service status is 0,
 * and the local setting for this serial says cloud is in use.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity;
import com.videogo.device.DeviceInfoEx;

import unnamed.AppUserActionEvent;
import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.LocalInfo;

public class StorageHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(com.hikvision.hikconnect.R.id.storage_notice)
    View mStorageNoticeView;

    public StorageHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        if ((deviceInfo.getSupportValue("support_disk") != 0 || deviceInfo.getSupportValue("support_cloud") != 0 || !TextUtils.isEmpty(deviceInfo.getCloudStorageInfo())) && deviceInfo.isOnline()) {
            view.setVisibility(View.VISIBLE);
            // The notice is hidden first, so it shows only if one of the two checks below turns it
            // on. For example, disk status "9" with no cloud condition leaves it hidden, while a
            // null disk status shows it.
            mStorageNoticeView.setVisibility(View.GONE);
            if (!"0".equals(deviceInfo.getDiskStatus()) && !"9".equals(deviceInfo.getDiskStatus())) {
                mStorageNoticeView.setVisibility(View.VISIBLE);
            }
            if (deviceInfo.getSupportValue("support_cloud") == 1 && deviceInfo.getCloudServiceStatus() == 0) {
                if (LocalInfo.getInstance().getIsUseCloudDevice(deviceInfo.getDeviceSerial())) {
                    mStorageNoticeView.setVisibility(View.VISIBLE);
                }
            }
            // The click listener is attached only while the row is visible.
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Activity activity = presenter.getActivity();
        final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // Logs a user action event with id 140010 before launching the storage screen.
        EzvizLog.log(new AppUserActionEvent(140010));
        Intent intent = new Intent(activity, StorageStateActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
        activity.startActivity(intent);
    }
}
