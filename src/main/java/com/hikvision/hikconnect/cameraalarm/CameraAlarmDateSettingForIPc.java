/*
 * Lets the user pick the weekdays a schedule repeats on, and returns them as a comma-separated
 * list of day indices. onCreate reads the incoming list and the device's defence plan, ticks the
 * listed days, then locks any day whose week plan already holds four time plans. Each row click
 * toggles that day's box unless the day is locked, and onBackPressed turns the ticked days back
 * into a list. The checkBoxes, maxTipViews and dayChecked arrays share one index per day, 0 for
 * Monday through 6 for Sunday. The returned list is built from dayChecked, not from the boxes.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;

/**
 * IPC日期设置界面
 */
public class CameraAlarmDateSettingForIPc extends RootActivity implements View.OnClickListener {
    /**
     * Comma-separated day indices: read from the intent extra in onCreate and rebuilt in
     * onBackPressed.
     */
    private String alarmDate = null;
    /**
     * Read only to count each day's existing time plans.
     */
    private DefencePlanInfo defencePlanInfo;
    private CheckBox[] checkBoxes = null;
    private TextView[] maxTipViews = null;
    /**
     * Mirror of the boxes' checked state that onBackPressed reads; every toggle and every forced
     * uncheck keeps it in step with the box.
     */
    private boolean[] dayChecked = null;
    private TitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alarm_date_setting);
        alarmDate = getIntent().getStringExtra("com.videogo.EXTRA_ALARM_DATE");
        String deviceId = getIntent().getStringExtra("deviceSerial");
        DeviceInfo info = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // With no device or no plan the screen closes before any view is bound, since
        // isTimePlanFull cannot work without the plan.
        if (info == null || info.defencePlanInfo == null) {
            finish();
            return;
        }
        defencePlanInfo = info.defencePlanInfo;

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // Index order Monday=0 to Sunday=6 must match the indices used in the extra, in
        // isTimePlanFull and in the returned list.
        checkBoxes = new CheckBox[7];
        checkBoxes[0] = (CheckBox) findViewById(R.id.monday_onoff);
        checkBoxes[1] = (CheckBox) findViewById(R.id.tuesday_onoff);
        checkBoxes[2] = (CheckBox) findViewById(R.id.wednesday_onoff);
        checkBoxes[3] = (CheckBox) findViewById(R.id.thursday_onoff);
        checkBoxes[4] = (CheckBox) findViewById(R.id.friday_onoff);
        checkBoxes[5] = (CheckBox) findViewById(R.id.saturday_onoff);
        checkBoxes[6] = (CheckBox) findViewById(R.id.sunday_onoff);
        maxTipViews = new TextView[7];
        maxTipViews[0] = (TextView) findViewById(R.id.monday_max_tip);
        maxTipViews[1] = (TextView) findViewById(R.id.tuesday_max_tip);
        maxTipViews[2] = (TextView) findViewById(R.id.wednesday_max_tip);
        maxTipViews[3] = (TextView) findViewById(R.id.thursday_max_tip);
        maxTipViews[4] = (TextView) findViewById(R.id.friday_max_tip);
        maxTipViews[5] = (TextView) findViewById(R.id.saturday_max_tip);
        maxTipViews[6] = (TextView) findViewById(R.id.sunday_max_tip);
        dayChecked = new boolean[7];
        // A new boolean array already starts all false in Java; the loop only makes the unticked
        // start state explicit.
        for (int i = 0; i < dayChecked.length; i++) {
            dayChecked[i] = false;
        }
        mTitleBar.setTitle(R.string.repeat);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Example: the extra "0,2,6" splits into three tokens and ticks Monday, Wednesday and
        // Sunday; a null extra leaves every day unticked.
        String[] dateList = null;
        if (alarmDate != null) {
            dateList = alarmDate.split(",");
        }
        if (dateList != null && dateList.length > 0) {
            int index = -1;
            for (int j = 0; j < dateList.length; j++) {
                try {
                    index = Integer.parseInt(dateList[j]);
                } catch (NumberFormatException e) {
                    // A token that is not a plain integer, such as one with a space in it, is
                    // skipped by resetting the index to -1.
                    e.printStackTrace();
                    index = -1;
                }
                // The parsed value indexes the seven-entry arrays directly, so the usable day
                // values are 0 to 6.
                if (index >= 0) {
                    dayChecked[index] = true;
                    checkBoxes[index].setChecked(true);
                }
            }
        }
        // Runs after the ticking so that a full day ends up unticked even if the extra listed it;
        // its box is hidden and the max tip is shown in its place.
        for (int i = 0; i < 7; i++) {
            if (isTimePlanFull(i)) {
                checkBoxes[i].setChecked(false);
                dayChecked[i] = false;
                checkBoxes[i].setVisibility(View.GONE);
                maxTipViews[i].setVisibility(View.VISIBLE);
            }
        }
        ((LinearLayout) findViewById(R.id.sunday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.monday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.tuesday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.wednesday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.thursday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.friday_lr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.saturday_lr)).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each row maps to its day index, for example the Sunday row to 6 and the Monday row to 0.
        // A full day ignores the click; otherwise the box flips and dayChecked copies its new
        // state.
        switch (v.getId()) {
            case R.id.sunday_lr:
                if (isTimePlanFull(6)) {
                    return;
                }
                if (checkBoxes[6].isChecked()) {
                    checkBoxes[6].setChecked(false);
                } else {
                    checkBoxes[6].setChecked(true);
                }
                dayChecked[6] = checkBoxes[6].isChecked();
                break;
            case R.id.monday_lr:
                if (isTimePlanFull(0)) {
                    return;
                }
                if (checkBoxes[0].isChecked()) {
                    checkBoxes[0].setChecked(false);
                } else {
                    checkBoxes[0].setChecked(true);
                }
                dayChecked[0] = checkBoxes[0].isChecked();
                break;
            case R.id.tuesday_lr:
                if (isTimePlanFull(1)) {
                    return;
                }
                if (checkBoxes[1].isChecked()) {
                    checkBoxes[1].setChecked(false);
                } else {
                    checkBoxes[1].setChecked(true);
                }
                dayChecked[1] = checkBoxes[1].isChecked();
                break;
            case R.id.wednesday_lr:
                if (isTimePlanFull(2)) {
                    return;
                }
                if (checkBoxes[2].isChecked()) {
                    checkBoxes[2].setChecked(false);
                } else {
                    checkBoxes[2].setChecked(true);
                }
                dayChecked[2] = checkBoxes[2].isChecked();
                break;
            case R.id.thursday_lr:
                if (isTimePlanFull(3)) {
                    return;
                }
                if (checkBoxes[3].isChecked()) {
                    checkBoxes[3].setChecked(false);
                } else {
                    checkBoxes[3].setChecked(true);
                }
                dayChecked[3] = checkBoxes[3].isChecked();
                break;
            case R.id.friday_lr:
                if (isTimePlanFull(4)) {
                    return;
                }
                if (checkBoxes[4].isChecked()) {
                    checkBoxes[4].setChecked(false);
                } else {
                    checkBoxes[4].setChecked(true);
                }
                dayChecked[4] = checkBoxes[4].isChecked();
                break;
            case R.id.saturday_lr:
                if (isTimePlanFull(5)) {
                    return;
                }
                if (checkBoxes[5].isChecked()) {
                    checkBoxes[5].setChecked(false);
                } else {
                    checkBoxes[5].setChecked(true);
                }
                dayChecked[5] = checkBoxes[5].isChecked();
                break;
            default:
                break;

        }
    }

    /**
     * 该天是否已有4个时间计划
     */
    private boolean isTimePlanFull(int day) {
        // Looks the day up by its position in the week plan list, not by its weekday field, so the
        // list must hold at least day+1 entries in weekday order. Four or more time plans count as
        // full.
        return (defencePlanInfo.getWeekPlans().get(day)).getTimePlan().size() >= 4;
    }

    @Override
    public void onBackPressed() {
        // Appends ticked indices in ascending order with commas between them, e.g. Tuesday and
        // Friday ticked gives "1,4".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < checkBoxes.length; i++) {
            if (dayChecked[i]) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(i);
            }
        }
        // Only a non-empty selection is returned with RESULT_OK and closes the screen; with
        // nothing ticked, a dialog is shown and the screen stays open.
        if (sb.length() > 0) {
            alarmDate = sb.toString();
            Intent intentdate = new Intent();
            intentdate.putExtra("com.videogo.EXTRA_ALARM_DATE", alarmDate);
            setResult(RESULT_OK, intentdate);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.repeat)
                    .setMessage(R.string.alarm_time_data_alert)
                    .setPositiveButton(R.string.confirm, null).show();
            // The field is cleared, but no result is set, so the caller receives nothing until the
            // user ticks a day and backs out again.
            alarmDate = "";
        }
    }
}
