/*
 * Lets the user add or edit one safe-mode schedule entry for a device found by its serial: a time
 * of day, a set of weekdays and one of three modes. onCreate picks add mode when a whole plan
 * arrives in the intent, or modify mode when only an index into the device's stored plans arrives,
 * and then edits a copy of that entry. The time, day and mode pickers write straight into the
 * working plan. The day picker goes through a shared date screen that numbers days one lower.
 * Confirming rejects clashing plans, saves a new list with the plan added or replaced, and on
 * success returns the plan, plus the index when modifying, to the caller.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameraalarm.CameraAlarmDateSetting;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import unnamed.DeviceSaveTask;

public class DeviceSafeModePlanSetActivity extends RootActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private TitleBar titleBar;

    private ViewGroup timeLayout;
    private ViewGroup dateLayout;
    private TextView timeState;
    private TextView dateState;

    private ViewGroup atHomeLayout;
    private CheckBox atHomeCheckBox;
    private ViewGroup outDoorLayout;
    private CheckBox outDoorCheckBox;
    private ViewGroup asleepLayout;
    private CheckBox asleepCheckBox;

    /**
     * Found from the serial extra; its safeModePlans list is the baseline for the clash check and
     * the list the save builds on.
     */
    DeviceInfoEx deviceInfo;
    List<DeviceSafeModePlan> plans;
    DeviceSafeModePlan plan;     //Before saving the new plan values to server.
    /**
     * Read from the intent only in modify mode, where it both picks the entry to replace in the
     * saved list and is reported back in the result.
     */
    int index;

    /**
     * The same value is passed to DeviceSaveTask and decides whether the result intent carries an
     * index.
     */
    int mode; //add: 1, modify: 2

    /**
     * Binds the views, resolves the device and the working plan, wires the title bar, then fills
     * the labels and row listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_safemode_plan_set_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        timeLayout = (ViewGroup) findViewById(R.id.time_layout);
        dateLayout = (ViewGroup) findViewById(R.id.date_layout);
        timeState = (TextView) findViewById(R.id.time_state);
        dateState = (TextView) findViewById(R.id.date_state);
        atHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
        atHomeCheckBox = (CheckBox) findViewById(R.id.at_home_checkbox);
        outDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
        outDoorCheckBox = (CheckBox) findViewById(R.id.out_door_checkbox);
        asleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
        asleepCheckBox = (CheckBox) findViewById(R.id.asleep_checkbox);

        String cameraId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraId);
        // finish() does not return from onCreate, so the rest of the method still runs with plan
        // left null; the plan != null checks below cover that path.
        if(deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            plans = deviceInfo.safeModePlans;
            // A plan extra selects add mode; without it the index extra is read, defaulting to 0.
            if(getIntent().hasExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN")) {
                plan = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN");
                mode = 1;
            } else {
                index = getIntent().getIntExtra("com.videogo.EXTRA_INDEX", 0);
                // Editing a copy keeps the stored list unchanged until the save succeeds.
                plan = plans.get(index).copy();
                mode = 2;
            }
        }


        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A clash needs a different id, the same "HH:mm" time, a different mode and at
                // least one shared day token. For example, a new plan "08:00" AT_HOME on "1,3"
                // against an existing OUT_DOOR plan at "08:00" on "3,5" shares "3", so the dialog
                // appears and nothing is saved. Two plans with the same mode at the same time
                // never clash.
                String[] dates = plan.days.split(",");
                boolean isDuplicate = false;
                for(DeviceSafeModePlan alarm : plans) {
                    /*
                    A plan clashes with another one that has:
                    1. A different id
                    2. The same time
                    3. A different mode
                    4. At least one shared day.
                     */
                    if(alarm.id != plan.id && alarm.time.equals(plan.time) && !alarm.safeMode.equals(plan.safeMode)) {
                        String[] alarmDates = alarm.days.split(",");
                        for(String date : dates) {
                            for(String alarmDate : alarmDates) {
                                if(date.equals(alarmDate)) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if(isDuplicate) {
                                break;
                            }
                        }
                    }
                    if(isDuplicate) {
                        break;
                    }
                }

                if(isDuplicate) {
                    new AlertDialog.Builder(DeviceSafeModePlanSetActivity.this).setMessage(R.string.safemode_plan_duplicate).setPositiveButton(R.string.i_know, null).show();
                    return;
                }

                // A copy of the list is built so the device's own list is not changed before the
                // server accepts the save.
                List<DeviceSafeModePlan> newPlans = new ArrayList<DeviceSafeModePlan>(plans);
                if (mode == 1) {
                    newPlans.add(plan);
                } else {
                    newPlans.set(index, plan);
                }
                // After the base handling, a false result leaves the screen open; only a true
                // result sets RESULT_OK and finishes.
                DeviceSaveTask task = new DeviceSaveTask(DeviceSafeModePlanSetActivity.this, deviceInfo.getDeviceSerial(), mode) {
                    @Override
                    public void onSaveResult(Boolean result) {
                        super.onSaveResult(result);
                        if(result) {
                            Intent data = new Intent();
                            data.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
                            if (mode == 2) {
                                data.putExtra("com.videogo.EXTRA_INDEX", index);
                            }
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                };
                // The new list is handed over as the single element of the task's argument array.
                task.start(new List[]{newPlans});
            }
        });


        // plan is null only when the device lookup failed; otherwise the labels show the current
        // time, days and mode.
        if(plan != null) {
            timeState.setText(plan.time);
            dateState.setText(getWeekdaysText(plan.days));
            updateCheckBoxes(plan.safeMode);
        }
        timeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        atHomeLayout.setOnClickListener(this);
        outDoorLayout.setOnClickListener(this);
        asleepLayout.setOnClickListener(this);
    }

    /**
     * Checks exactly the box whose mode string matches, so the three boxes act as a single choice;
     * an unknown or null mode leaves all three unchecked.
     */
    private void updateCheckBoxes(String status) {
        atHomeCheckBox.setChecked("AT_HOME".equals(status));
        outDoorCheckBox.setChecked("OUT_DOOR".equals(status));
        asleepCheckBox.setChecked("AT_SLEEP".equals(status));
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.time_layout:
                if(plan != null) {
                    String time = plan.time;
                    String[] ts = time.split(":");
                    // The stored time is split on ':' and fed to a 24-hour picker, so "07:30"
                    // opens at hour 7, minute 30.
                    TimePickerDialog dialog = new TimePickerDialog(this, this, Integer.parseInt(ts[0]), Integer.parseInt(ts[1]), true);
                    dialog.show();
                }
                break;
            case R.id.date_layout:
                chooseDates();
                break;
            // Each mode row sets the plan's mode and refreshes all three boxes, which gives them
            // radio-button behaviour.
            case R.id.at_home_layout:
                plan.safeMode = "AT_HOME";
                updateCheckBoxes(plan.safeMode);
                break;
            case R.id.out_door_layout:
                plan.safeMode = "OUT_DOOR";
                updateCheckBoxes(plan.safeMode);
                break;
            case R.id.asleep_layout:
                plan.safeMode = "AT_SLEEP";
                updateCheckBoxes(plan.safeMode);
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Pads both parts to two digits, so 7 and 5 become "07:05", the same form the clash check
        // compares with equals().
        plan.time = String.format("%1$02d:%2$02d", hourOfDay, minute);
        timeState.setText(plan.time);
    }

    /**
     * Converts the plan's 1-based days to the 0-based form the shared date screen uses, so "1,6,7"
     * is sent as "0,5,6"; an empty day string is passed through unchanged. The request code is 0.
     */
    private void chooseDates() {
        if(plan != null) {
            String dates = plan.days;
            if(!TextUtils.isEmpty(dates)) {
                String[] ds = dates.split(",");
                for(int i = 0; i < ds.length; i ++) {
                    ds[i] = String.valueOf(Integer.parseInt(ds[i]) - 1);//Here 0 is for Monday to 6 for Sunday, as the same as alarm.
                }
                dates = TextUtils.join(",", ds);
            }

            //Here use shared alarm date setting activity
            Intent intent = new Intent(this, CameraAlarmDateSetting.class);
            intent.putExtra("com.videogo.EXTRA_ALARM_DATE", dates);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Only one screen is started for a result here, so any RESULT_OK is treated as the date
     * screen's answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            String date = data.getStringExtra("com.videogo.EXTRA_ALARM_DATE");
            if (!TextUtils.isEmpty(date)) {
                String[] ds = date.split(",");
                for (int i = 0; i < ds.length; i++) {
                    // Reverses the shift made in chooseDates, so "0,5,6" comes back as "1,6,7"; an
                    // empty result is stored as the empty string.
                    ds[i] = String.valueOf(Integer.parseInt(ds[i]) + 1);//Here 1 is for Monday to 7 for Sunday, as the same as the week days.
                }
                date = TextUtils.join(",", ds);
            }
            plan.days = date;
            dateState.setText(getWeekdaysText(plan.days));
        }
    }


    /**
     * Turns a 1-based day list into display text; null gives null. Only the exact strings
     * "1,2,3,4,5,6,7", "1,2,3,4,5" and "6,7" map to the everyday, workday and weekend labels, so
     * "7,6" is listed day by day. Other lists are joined with the separator string, and values of
     * 0 or below are skipped.
     */
    private String getWeekdaysText(String daysStr) {
        if (daysStr == null) {
            return null;
        }

        if (daysStr.equalsIgnoreCase("1,2,3,4,5,6,7")) {
            return getString(R.string.everyday);
        } else if (daysStr.equalsIgnoreCase("1,2,3,4,5")) {
            return getString(R.string.workday);
        } else if (daysStr.equalsIgnoreCase("6,7")) {
            return getString(R.string.weekend);
        }
        StringBuffer week = new StringBuffer();
        String[] days = daysStr.split(",");
        if (days.length > 0) {
            String separator = getString(R.string.day_separator);
            for (int i = 0; i < days.length; i++) {
                int d;
                try {
                    d = Integer.parseInt(days[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Unparsable entries are shown as Monday
                    d = 1;
                }
                if (d > 0) {
                    if (week.length() > 0) {
                        week.append(separator);
                    }
                    String dayText = "";
                    switch (d) {
                        case 1:
                            dayText = getString(R.string.monday);
                            break;
                        case 2:
                            dayText = getString(R.string.tuesday);
                            break;
                        case 3:
                            dayText = getString(R.string.wednesday);
                            break;
                        case 4:
                            dayText = getString(R.string.thursday);
                            break;
                        case 5:
                            dayText = getString(R.string.friday);
                            break;
                        case 6:
                            dayText = getString(R.string.saturday);
                            break;
                        case 7:
                            dayText = getString(R.string.sunday);
                            break;
                    }
                    week.append(dayText);
                }
            }
        }
        return week.toString();
    }
}
