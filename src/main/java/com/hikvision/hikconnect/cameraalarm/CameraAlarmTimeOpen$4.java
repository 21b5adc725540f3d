package com.hikvision.hikconnect.cameraalarm;

import android.view.View;

final class CameraAlarmTimeOpen$4 implements View.OnClickListener {
    final CameraAlarmTimeOpen activity;

    CameraAlarmTimeOpen$4(CameraAlarmTimeOpen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        // Removes marked plans locally before submitting. The i-- rechecks the slot the next plan
        // shifts into, so marked b and c in [a,b,c] are both removed.
        for (i = 0; i < activity.selectedWeekPlan.getTimePlan().size(); i++) {
            if (activity.selectedWeekPlan.getTimePlan().get(i).isSelected()) {
                activity.selectedWeekPlan.getTimePlan().remove(i);
                i--;
            }
        }
        // 提交本地Json
        activity.new SubmitTimePlanTask().execute(new String[]{activity.defencePlanInfo.toJson()});
    }
}
