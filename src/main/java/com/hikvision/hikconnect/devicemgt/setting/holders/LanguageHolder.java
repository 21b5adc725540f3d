/*
 * Shows the device's current language and, on tap, opens the language picker with the device's
 * supported-language string. The picker's result is delivered to the host activity under request
 * code 1003.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class LanguageHolder extends BaseDeviceHolder
        implements View.OnClickListener {

    @BindView(com.hikvision.hikconnect.R.id.deviceLanguage)
    TextView mDeviceLanguage;

    public LanguageHolder(DeviceDetailHost presenter, View view) {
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
        // Needs both a non-empty support_language string and an online device. The row is shown
        // again whenever both hold on a later refresh.
        if (!TextUtils.isEmpty(deviceInfoEx.getSupportString("support_language"))
                && deviceInfoEx.isOnline()) {
            view.setVisibility(View.VISIBLE);
            mDeviceLanguage.setText(deviceInfoEx.language);
        } else {
            view.setVisibility(View.GONE);
        }
        // The listener is set even when the row is hidden, which is why onClick repeats the
        // support check before starting the picker.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
        Activity activity = presenter.getActivity();
        if (deviceInfoEx == null) {
            return;
        }
        if (!TextUtils.isEmpty(deviceInfoEx.getSupportString("support_language"))) {
            Intent intent = new Intent(activity, ChooseLanguageActivity.class);
            intent.putExtra("language", deviceInfoEx.getSupportString("support_language"));
            // Because it is started from the host activity, the result arrives in that activity's
            // onActivityResult with request code 1003, not in this holder.
            activity.startActivityForResult(intent,
                    1003);
        }
    }
}
