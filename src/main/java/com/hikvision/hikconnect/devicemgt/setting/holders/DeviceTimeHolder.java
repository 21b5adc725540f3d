/*
 * Shows the device's time settings: time zone, time format and a daylight-saving switch.
 * refreshView shows the row for online devices whose support_timezone flag is 1. It looks up the
 * device's timeZoneCode through TimeZoneManager, and that zone decides whether the daylight-saving
 * line appears. A tap on the switch asks the presenter to dispatch RequestCode(1). Taps on the
 * zone or format lines start ChooseTimeZoneActivity (request 1001) or ChooseTimeActivity (request
 * 1002) for a result.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import be.quanovik.accesscontrol.utils.TimeZoneData;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;
import unnamed.TimeZoneManager;

public class DeviceTimeHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.timeZone)
    TextView mTimeZone;
    @BindView(R.id.deviceTimePattern)
    TextView mDeviceTime;
    @BindView(R.id.daylightSavingLly)
    View mDaylightSavingLly;
    @BindView(R.id.daylightSavingBtn)
    View mDaylightSavingBtn;
    @BindView(R.id.timeZoneLly)
    View mTimeZoneLayout;
    @BindView(R.id.deviceTimePatternLly)
    View mTimePatternLayout;

    public DeviceTimeHolder(DeviceDetailHost presenter, View itemView) {
        super(presenter, itemView);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }

        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }

        boolean isShow;

        isShow = deviceInfo.getSupportInt("support_timezone") == 1 && deviceInfo.isOnline();
        if (isShow) {
            view.setVisibility(View.VISIBLE);

            //设置时区和夏时制
            TimeZoneData timeZoneVal = TimeZoneManager.getInstance().getTimeZone(deviceInfo.timeZoneCode);
            // A code of 0 leaves the zone text as it was; the lookup above still runs, and its
            // result still decides the daylight-saving line.
            if (deviceInfo.timeZoneCode != 0) {
                mTimeZone.setText(timeZoneVal.getTzValue());
            }

            //设置时间格式
            mDeviceTime.setText(TimeFormatPicker.getFormatText(deviceInfo.timeFormat));

            if (timeZoneVal.isEnableSum()) {
                mDaylightSavingLly.setVisibility(View.VISIBLE);
                // A daylightSaving value of 1 shows the "on" switch image; any other value shows
                // "off".
                if (deviceInfo.daylightSaving == 1) {
                    mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
                } else {
                    mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
                }
            } else {
                mDaylightSavingLly.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }

        // These three listeners are attached on every refresh, whether the row is shown or hidden.
        mDaylightSavingBtn.setOnClickListener(this);
        mTimeZoneLayout.setOnClickListener(this);
        mTimePatternLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daylightSavingBtn:
                if (presenter != null) {
                    // The switch image is not changed here; it changes only when a later
                    // refreshView reads the new daylightSaving value.
                    presenter.dispatchAction(new RequestCode(1), this);
                }
                break;

            case R.id.timeZoneLly:
                // The zone sent comes from the presenter's getTimeZoneData, not from the
                // refreshView lookup; when that returns null the tap does nothing.
                TimeZoneData timeZoneData = presenter.getTimeZoneData();
                Activity activity1 = presenter.getActivity();
                if (timeZoneData != null) {
                    Intent modifyTimeIntent = new Intent(activity1, ChooseTimeZoneActivity.class);
                    modifyTimeIntent.putExtra("tzcoce", timeZoneData.getTzCode());
                    activity1.startActivityForResult(modifyTimeIntent, 1001);
                }
                break;

            case R.id.deviceTimePatternLly:
                DeviceInfo tmpDeviceInfo = presenter.getDeviceInfo();
                Activity activity2 = presenter.getActivity();
                Intent modifyTimeIntent = new Intent(activity2, ChooseTimeActivity.class);
                // The current timeFormat index is passed as the initial selection; the device is
                // read here without a null check.
                modifyTimeIntent.putExtra("current_select_index", tmpDeviceInfo.timeFormat);
                activity2.startActivityForResult(modifyTimeIntent, 1002);
                break;
            default:
                break;
        }
    }
}
