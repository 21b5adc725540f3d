package com.hikvision.hikconnect.cameraalarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.videogo.restful.bean.resp.TimePlanInfo;

final class CameraAlarmTimeOpen$2 implements AdapterView.OnItemClickListener {
    final CameraAlarmTimeOpen activity;

    CameraAlarmTimeOpen$2(CameraAlarmTimeOpen activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // In edit mode a tap marks or unmarks the plan for deletion instead of opening it.
        if (activity.timePlanAdapter.editMode) {
            activity.selectedWeekPlan.getTimePlan().get(position)
                    .setSelected(!(activity.selectedWeekPlan.getTimePlan().get(position))
                            .isSelected());
            activity.updateButtons();
            activity.timePlanAdapter.notifyDataSetChanged();
            return;
        }
        // Otherwise this opens the editor in modify mode, passing the day and the plan's begin and
        // end times to identify it.
        Intent intent = new Intent(activity, AddAlarmPlanActivity.class);
        intent.putExtra("deviceSerial", activity.deviceInfoEx.getDeviceSerial());
        intent.putExtra("day", activity.selectedWeekPlan.getWeekDay());
        intent.putExtra("beginTime", ((TimePlanInfo) activity.timePlanAdapter.getItem(position)).getBeginTime());
        intent.putExtra("endTime", ((TimePlanInfo) activity.timePlanAdapter.getItem(position)).getEndTime());
        intent.putExtra("isModify", true);
        activity.startActivity(intent);
    }
}
