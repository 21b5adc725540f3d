/*
 * Adds a new alarm time period to one or more weekdays of a device's defence plan, or changes the
 * begin and end of one existing period, then sends the whole plan to the server. onCreate reads
 * the device serial, day and mode from the intent, and initPlan copies the device's saved plan
 * and, when modifying, finds the period being edited inside that copy. The time pickers and the
 * date screen only update dayText, beginTime and endTime. The confirm button checks the new period
 * against the other periods on each chosen day, writes it into the copy, and SubmitPlanTask
 * uploads the copy as JSON. The device's plan is replaced only when that upload succeeds.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.TimePlanHelper;

public class AddAlarmPlanActivity extends RootActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private TitleBar titleBar;
    private ViewGroup dateLayout;
    private TextView dateStateText;
    private LinearLayout beginTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView beginTimeValue;
    private TextView endTimeValue;

    /**
     * Looked up by serial in onCreate; its defencePlanInfo is the saved plan that each edit starts
     * from and that a successful submit replaces.
     */
    private DeviceInfoEx deviceInfo;
    /**
     * Weekday number from the intent; in modify mode it picks the week plan whose period list is
     * searched for editingPlan.
     */
    private int day;
    private CloudFileClient alarmManager = null;
    /**
     * Tells onTimeSet whether the open picker writes beginTime or endTime.
     */
    private boolean isBeginTimeSelected = true;

    String dayText = "";
    /**
     * Times are kept as zero-padded "HH:mm" strings; showTimePicker splits them on the colon and
     * the overlap check compares them, so both must stay in this form. In modify mode onCreate
     * replaces both with the intent's values.
     */
    String beginTime = "00:00";
    String endTime = "23:59";
    /**
     * Points at an object inside defencePlan; the confirm handler skips it by reference and edits
     * it in place, so it must be found again whenever defencePlan is copied afresh.
     */
    TimePlanInfo editingPlan = null;
    TimePlanHelper planHelper;
    boolean isModify;
    DefencePlanInfo defencePlan;
    /**
     * Names of clashing weekdays, each followed by a comma; the last comma is cut off before the
     * toast.
     */
    String repeatedDays = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_alarm_plan_activity);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setBackButton(R.drawable.common_title_cancel_selector);
        dateLayout = (ViewGroup) this.findViewById(R.id.alarm_date_layout);
        dateStateText = (TextView) this.findViewById(R.id.alarm_date_state);
        beginTimeLayout = (LinearLayout) this.findViewById(R.id.alarm_time_begin_lr);
        endTimeLayout = (LinearLayout) this.findViewById(R.id.alarm_time_end_lr);
        beginTimeValue = (TextView) this.findViewById(R.id.alarm_time_begin_value);
        endTimeValue = (TextView) this.findViewById(R.id.alarm_time_end_value);
        new LoadingDialog(this).setCancelable(false);
        planHelper = new TimePlanHelper(this);
        this.alarmManager = CloudFileClient.getInstance();
        String cameraId = this.getIntent().getStringExtra("deviceSerial");
        this.getIntent().getIntExtra("channelNo", 0);
        day = this.getIntent().getIntExtra("day", 0);
        isModify = this.getIntent().getBooleanExtra("isModify", false);
        // Starts the selection as the single given day, e.g. day 3 gives "3"; the date screen may
        // later replace it with a comma-separated list.
        dayText = day + "";
        if (isModify) {
            beginTime = this.getIntent().getStringExtra("beginTime");
            endTime = this.getIntent().getStringExtra("endTime");
            // Hiding the date row keeps a modified period on its one original day.
            dateLayout.setVisibility(View.GONE);

        }
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraId);
        // Without a device or a saved plan there is nothing to copy, so the screen closes; the
        // return keeps initPlan from running on a null plan.
        if (deviceInfo == null || deviceInfo.defencePlanInfo == null) {
            this.finish();
            return;
        }
        initPlan();
        titleBar.setTitle(R.string.alarm_time_c1_c2);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(dayText) || TextUtils.isEmpty(beginTime)
                        || TextUtils.isEmpty(endTime)) {
                    showToastMessage(getString(R.string.select_correct_pramas));
                }
                // Rejects the input unless TimePlanHelper.isBefore puts beginTime before endTime.
                if (!TimePlanHelper.isBefore(beginTime, endTime)) {
                    showToast(R.string.time_set_error);
                    return;
                }
                boolean isSuccess = true;

                // Reset on each press so day names from an earlier rejected attempt are not shown
                // again.
                repeatedDays = "";
                int[] e = TimePlanHelper.parseDays(dayText);
                for (int weekDay : e) {
                    WeekPlan weekPlanTmp = null;
                    // Week plans are matched by their weekDay value; a chosen day with no matching
                    // week plan fails the whole check and stops the outer loop.
                    for (WeekPlan weekPlan : defencePlan.getWeekPlans()) {
                        if (weekPlan.getWeekDay() == weekDay) {
                            weekPlanTmp = weekPlan;
                            break;
                        }
                    }
                    if (weekPlanTmp == null) {
                        isSuccess = false;
                        break;
                    }
                    List<TimePlanInfo> timePlans = weekPlanTmp.getTimePlan();
                    // A clash stops checking this day's list and records the day's name, but the
                    // outer loop goes on, so the toast can list several days. With a new 08:00 to
                    // 10:00, an existing 06:00 to 08:00 passes since its end equals the new begin,
                    // 10:00 to 12:00 passes since its begin equals the new end, and 09:00 to 11:00
                    // fails both tests.
                    for (TimePlanInfo timePlanInfo : timePlans) {
                        // The period being changed is left out so it is not compared with itself;
                        // the == test needs editingPlan to come from this same defencePlan copy.
                        if (isModify && timePlanInfo == editingPlan) {
                            continue;
                        }
                        String beginTime1 = timePlanInfo.getEndTime();
                        // existing period ends before the new one starts
                        if ((TimePlanHelper.isBefore(beginTime1, beginTime) || beginTime1.equals(beginTime))
                                && TimePlanHelper.isBefore(beginTime1, endTime)) {
                            continue;
                        }
                        beginTime1 = timePlanInfo.getBeginTime();
                        // otherwise it must start after the new one ends
                        if (!(TimePlanHelper.isAfter(beginTime1, beginTime)
                                && (TimePlanHelper.isAfter(beginTime1, endTime) || beginTime1.equals(endTime)))) {
                            isSuccess = false;
                            repeatedDays += weekPlanTmp.getWeekDayStr(AddAlarmPlanActivity.this) + ",";
                            break;
                        }
                    }
                }

                if (!isSuccess) {
                    // repeatedDays stays empty when the failure came only from a day with no week
                    // plan, so the toast then carries no day list.
                    if (!TextUtils.isEmpty(repeatedDays)){
                        showToastMessage(getString(R.string.repeat_time_period) + "("+ repeatedDays.substring(0, repeatedDays.length()-1) + ")");
                    }else{
                        showToastMessage(getString(R.string.repeat_time_period));
                    }
                    return;
                } else {
                    if (isModify) {
                        // Editing the object in place changes it inside defencePlan, so the JSON
                        // below carries the new times.
                        editingPlan.setBeginTime(beginTime);
                        editingPlan.setEndTime(endTime);
                    } else {
                        int[] addDays = TimePlanHelper.parseDays(dayText);
                        if (addDays != null) {
                            for (int addDay : addDays) {
                                TimePlanInfo timePlan = new TimePlanInfo();
                                timePlan.setBeginTime(beginTime);
                                timePlan.setEndTime(endTime);
                                // Here the day number is used as a list index into the week plans,
                                // e.g. "0,2" adds to the first and third entries.
                                WeekPlan tmpPlan = defencePlan.getWeekPlans().get(addDay);
                                tmpPlan.getTimePlan().add(timePlan);
                            }
                        }
                    }
                }
                // The whole plan is serialized and sent, not just the changed period.
                final String json = defencePlan.toJson();
                new SubmitPlanTask().execute(new String[]{json});
            }
        });
        dateLayout.setOnClickListener(this);
        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    private void initPlan() {
        // Edits go into a fresh copy, which replaces deviceInfo.defencePlanInfo only after a
        // successful submit. This runs again after a failed submit.
        defencePlan = deviceInfo.defencePlanInfo.newCopy();
        // Find the period to edit by matching its original begin and end on the given day. If two
        // periods match, the first one wins. If none match, editingPlan keeps its earlier value.
        if (isModify && (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime))) {
            // The test above uses the current beginTime and endTime, while the search uses the
            // intent's original times, so after a failed submit the edited period is still found
            // in the new copy by its old values.
            String origBegin = this.getIntent().getStringExtra("beginTime");
            String origEnd = this.getIntent().getStringExtra("endTime");
            List<WeekPlan> weekPlans = defencePlan.getWeekPlans();
            for (WeekPlan temp : weekPlans) {
                if (temp.getWeekDay() == day) {
                    List<TimePlanInfo> plans = temp.getTimePlan();
                    for (TimePlanInfo plan : plans) {
                        if (TextUtils.equals(origBegin, plan.getBeginTime()) && TextUtils.equals(origEnd, plan.getEndTime())) {
                            editingPlan = plan;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        refreshViews();
    }

    private void refreshViews() {
        // planHelper turns the comma-separated day list into the text shown in the date row.
        dateStateText.setText(planHelper.getDateText(dayText));
        beginTimeValue.setText(beginTime);
        endTimeValue.setText(endTime);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_date_layout:
                // Opens the weekday screen with the current selection; its answer arrives in
                // onActivityResult under the same extra key.
                Intent intent = new Intent(this, CameraAlarmDateSettingForIPc.class);
                intent.putExtra("com.videogo.EXTRA_ALARM_DATE", dayText);
                intent.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
                startActivityForResult(intent, 0);
                break;
            case R.id.alarm_time_begin_lr:
                // Must be set before the picker opens, since onTimeSet reads it when the user
                // confirms a time.
                isBeginTimeSelected = true;
                showTimePicker();
                break;

            case R.id.alarm_time_end_lr:
                isBeginTimeSelected = false;
                showTimePicker();
                break;
            default:
                break;
        }
    }

    private void showTimePicker() {
        if (isBeginTimeSelected) {
            // Splits "HH:mm" into the picker's start hour and minute, e.g. "07:30" gives 7 and 30;
            // the final true selects 24-hour mode.
            String[] begin = beginTime.split(":");
            TimePickerDialog dialog = new TimePickerDialog(this, this,
                    Integer.valueOf(begin[0]), Integer.valueOf(begin[1]), true);
            dialog.show();

        } else {
            String[] end = endTime.split(":");
            TimePickerDialog dialog = new TimePickerDialog(this, this,
                    Integer.valueOf(end[0]), Integer.valueOf(end[1]), true);
            dialog.show();
        }
    }

    public void onTimeSet(TimePicker timePicker, int i, int j) {
        // Zero-pads to "HH:mm", e.g. hour 7 and minute 5 give "07:05", the form the split and the
        // string comparisons expect.
        String timeStr = String.format("%1$02d:%2$02d", i, j);
        if (isBeginTimeSelected) {
            beginTime = timeStr;
        } else {
            endTime = timeStr;
        }
        refreshViews();
    }

    /**
     * Uploads the plan JSON off the main thread: onPreExecute shows a loading view, doInBackground
     * calls submitPlan, and onPostExecute hides the view and either commits the copy or reports
     * the error.
     */
    final class SubmitPlanTask extends HikAsyncTask {
        /**
         * Written by submitPlan on the background thread and read afterwards in onPostExecute.
         */
        private int errorCode;

        @Override
        public final Object doInBackground(Object[] objects) {
            return submitPlan((String[]) objects);
        }

        @Override
        public final void onPostExecute(Object object) {
            Boolean result = (Boolean) object;
            super.onPostExecute(result);
            dismissLoading();
            if (result) {
                // Only now does the edited copy become the device's plan.
                deviceInfo.defencePlanInfo = defencePlan;
                AddAlarmPlanActivity.this.finish();
                return;
            }
            // A few codes lead to a signature check, the login screen or their own message; any
            // other code is shown in a general failure message with the code passed along.
            switch (errorCode) {
                case 106002:
                    ActivityUtils.openVerifySignature(AddAlarmPlanActivity.this, null);
                    break;
                case 99997:
                    ActivityUtils.redirectToLogin(AddAlarmPlanActivity.this);
                    break;
                case 101014:
                    showToastWithCount(R.string.alarm_time_submit_fail_by_password, 0);
                    break;
                case 99995:
                    showToastWithCount(R.string.alarm_time_submit_fail_by_connect, 0);
                    break;
                case 99991:
                    showToastWithCount(R.string.alarm_time_submit_fail_by_network, 0);
                    break;
                case 99999:
                    showToastWithCount(R.string.alarm_time_submit_fail_by_server, 0);
                    break;
                case 102003:
                    showToastWithCount(R.string.camera_not_online, 0);
                    break;
                default:
                    showToastWithCount(R.string.alarm_time_submit_fail_by_error, errorCode);
                    break;
            }
            // The confirm handler already added new periods to the copy or changed editingPlan in
            // it, so without a fresh copy a second confirm would check against and send those
            // leftovers.
            initPlan();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            AddAlarmPlanActivity.this.showLoadingIndefinite();
        }

        /**
         * 提交时间段
         */
        private Boolean submitPlan(String... objects) {
            try {
                // Sends the JSON through the shared client; a VideoGoNetSDKException becomes a
                // false result with its error code saved for onPostExecute.
                AddAlarmPlanActivity.this.alarmManager.setDefencePlan(objects[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }

        }
    }


    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the closing uses the fade_down exit animation and no enter
        // animation.
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; the only request started here is the date screen, whose
        // result is a comma-separated day list.
        if (resultCode == RESULT_OK) {
            dayText = data.getStringExtra("com.videogo.EXTRA_ALARM_DATE");
            refreshViews();
        }
    }
}
