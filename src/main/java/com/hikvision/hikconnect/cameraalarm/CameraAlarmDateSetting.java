/*
 * Lets the user pick the weekdays a period repeats on and hands the choice back to the caller as a
 * comma-separated list of day indices. onCreate fills seven checkboxes from the incoming list,
 * index 0 for the monday box through 6 for the sunday box, and onClick keeps the dayChecked array
 * in step with them whether the user taps a box or its whole row. onBackPressed builds the result
 * from dayChecked and returns it with RESULT_OK, but keeps the screen open while no day is
 * checked.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;

public class CameraAlarmDateSetting extends RootActivity implements View.OnClickListener {
    private TitleBar titleBar;
    /**
     * Incoming and outgoing day list such as "0,2,6"; the same extra key is used both ways.
     */
    private String alarmDate = null;

    private CheckBox[] dayCheckBoxs = null;
    /**
     * Mirror of the checkbox states; onBackPressed builds the result from it, so each change to a
     * box must also be copied here.
     */
    private boolean[] dayChecked = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_date_setting);
        alarmDate = this.getIntent().getStringExtra("com.videogo.EXTRA_ALARM_DATE");
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        dayCheckBoxs = new CheckBox[7];
        dayCheckBoxs[0] = (CheckBox) findViewById(R.id.monday_onoff);
        dayCheckBoxs[1] = (CheckBox) findViewById(R.id.tuesday_onoff);
        dayCheckBoxs[2] = (CheckBox) findViewById(R.id.wednesday_onoff);
        dayCheckBoxs[3] = (CheckBox) findViewById(R.id.thursday_onoff);
        dayCheckBoxs[4] = (CheckBox) findViewById(R.id.friday_onoff);
        dayCheckBoxs[5] = (CheckBox) findViewById(R.id.saturday_onoff);
        dayCheckBoxs[6] = (CheckBox) findViewById(R.id.sunday_onoff);
        dayChecked = new boolean[7];
        for (int i = 0; i < dayChecked.length; i++) {
            dayChecked[i] = false;
        }
        titleBar.setTitle(R.string.repeat);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //onClick返回
                // Goes through onBackPressed so the title-bar back gets the same result handling
                // and the same block on an empty selection.
                onBackPressed();
            }
        });
        String[] date = null;
        if (alarmDate != null) {
            date = alarmDate.split(",");
        }

        if (date != null && date.length > 0) {
            for (int i = 0; i < date.length; i++) {
                // An entry that is not a number leaves position at -1 and is skipped, e.g. "1,x"
                // checks only the tuesday box.
                int position = -1;
                try {
                    position = Integer.parseInt(date[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (position >= 0) {
                    // Sets both the box and the mirror so a day the user leaves untouched still
                    // ends up in the result.
                    dayChecked[position] = true;
                    dayCheckBoxs[position].setChecked(true);
                }
            }
        }

        for (int i = 0; i < dayCheckBoxs.length; i++) {
            dayCheckBoxs[i].setOnClickListener(this);
        }

        // 一行的点击事件
        LinearLayout sundayLr = (LinearLayout) this.findViewById(R.id.sunday_lr);
        sundayLr.setOnClickListener(this);
        LinearLayout mondayLr = (LinearLayout) this.findViewById(R.id.monday_lr);
        mondayLr.setOnClickListener(this);
        LinearLayout tuesdayLr = (LinearLayout) this.findViewById(R.id.tuesday_lr);
        tuesdayLr.setOnClickListener(this);
        LinearLayout wednesdaylLr = (LinearLayout) this.findViewById(R.id.wednesday_lr);
        wednesdaylLr.setOnClickListener(this);
        LinearLayout thursdayLr = (LinearLayout) this.findViewById(R.id.thursday_lr);
        thursdayLr.setOnClickListener(this);
        LinearLayout fridayLr = (LinearLayout) this.findViewById(R.id.friday_lr);
        fridayLr.setOnClickListener(this);
        LinearLayout saturdayLr = (LinearLayout) this.findViewById(R.id.saturday_lr);
        saturdayLr.setOnClickListener(this);
    }

    public void onClick(View v) {
        // A tap on a row toggles its box in code, while a tap on the box itself lets the box
        // toggle first; both paths then copy the new state into dayChecked.
        switch (v.getId()) {
            case R.id.saturday_lr:
                if (dayCheckBoxs[5].isChecked()) {
                    dayCheckBoxs[5].setChecked(false);
                } else {
                    dayCheckBoxs[5].setChecked(true);
                }
                dayChecked[5] = dayCheckBoxs[5].isChecked();
                break;
            case R.id.sunday_onoff:
                dayChecked[6] = dayCheckBoxs[6].isChecked();
                break;
            case R.id.saturday_onoff:
                dayChecked[5] = dayCheckBoxs[5].isChecked();
                break;
            case R.id.friday_lr:
                if (dayCheckBoxs[4].isChecked()) {
                    dayCheckBoxs[4].setChecked(false);
                } else {
                    dayCheckBoxs[4].setChecked(true);
                }
                dayChecked[4] = dayCheckBoxs[4].isChecked();
                break;
            case R.id.friday_onoff:
                dayChecked[4] = dayCheckBoxs[4].isChecked();
                break;
            case R.id.thursday_lr:
                if (dayCheckBoxs[3].isChecked()) {
                    dayCheckBoxs[3].setChecked(false);
                } else {
                    dayCheckBoxs[3].setChecked(true);
                }
                dayChecked[3] = dayCheckBoxs[3].isChecked();
                break;
            case R.id.thursday_onoff:
                dayChecked[3] = dayCheckBoxs[3].isChecked();
                break;
            case R.id.wednesday_lr:
                if (dayCheckBoxs[2].isChecked()) {
                    dayCheckBoxs[2].setChecked(false);
                } else {
                    dayCheckBoxs[2].setChecked(true);
                }
                dayChecked[2] = dayCheckBoxs[2].isChecked();
                break;
            case R.id.wednesday_onoff:
                dayChecked[2] = dayCheckBoxs[2].isChecked();
                break;
            case R.id.tuesday_lr:
                if (dayCheckBoxs[1].isChecked()) {
                    dayCheckBoxs[1].setChecked(false);
                } else {
                    dayCheckBoxs[1].setChecked(true);
                }
                dayChecked[1] = dayCheckBoxs[1].isChecked();
                break;
            case R.id.tuesday_onoff:
                dayChecked[1] = dayCheckBoxs[1].isChecked();
                break;
            case R.id.monday_lr:
                if (dayCheckBoxs[0].isChecked()) {
                    dayCheckBoxs[0].setChecked(false);
                } else {
                    dayCheckBoxs[0].setChecked(true);
                }
                dayChecked[0] = dayCheckBoxs[0].isChecked();
                break;
            case R.id.monday_onoff:
                dayChecked[0] = dayCheckBoxs[0].isChecked();
                break;
            case R.id.sunday_lr:
                if (dayCheckBoxs[6].isChecked()) {
                    dayCheckBoxs[6].setChecked(false);
                } else {
                    dayCheckBoxs[6].setChecked(true);
                }
                dayChecked[6] = dayCheckBoxs[6].isChecked();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() { // 返回跳转
        // Joins the checked indices in ascending order with commas, e.g. monday, wednesday and
        // sunday give "0,2,6".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dayCheckBoxs.length; i++) {
            if (dayChecked[i]) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(i);
            }
        }
        if (buffer.length() > 0) {
            alarmDate = buffer.toString();
            Intent result = new Intent();
            result.putExtra("com.videogo.EXTRA_ALARM_DATE", alarmDate);
            setResult(RESULT_OK, result);
            finish();
        } else {
            // With nothing checked no result is set and the screen stays open behind the alert, so
            // the caller never gets an empty list from here.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.repeat)
                    .setMessage(R.string.alarm_time_data_alert)
                    .setPositiveButton(R.string.confirm, null).show();
            alarmDate = "";
        }
    }
}
