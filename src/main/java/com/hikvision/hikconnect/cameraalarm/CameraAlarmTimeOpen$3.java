package com.hikvision.hikconnect.cameraalarm;

import android.content.Intent;
import android.view.View;

final class CameraAlarmTimeOpen$3 implements View.OnClickListener {
    final CameraAlarmTimeOpen activity;

    CameraAlarmTimeOpen$3(CameraAlarmTimeOpen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, AddAlarmPlanActivity.class);
        intent.putExtra("deviceSerial", activity.deviceInfoEx.getDeviceSerial());
        // The day is passed only when a day is selected. Otherwise the editor gets no day extra.
        if (activity.selectedWeekPlan != null) {
            intent.putExtra("day", activity.selectedWeekPlan.getWeekDay());
        }
        activity.startActivity(intent);
    }
}
