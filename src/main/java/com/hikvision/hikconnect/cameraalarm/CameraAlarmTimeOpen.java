/*
 * Shows a device's defence schedule one weekday at a time and lets the user add, open or delete
 * that day's time plans. On the first resume, GetTimePlanTask fetches the plan. showPlan then
 * normalizes it to seven weekdays in order, stores a copy on the device and refreshes the view;
 * later resumes redisplay the device's cached plan. refreshView and updateButtons derive the list,
 * the highlighted day tab and the add and delete buttons from selectedWeekPlan and the adapter's
 * editMode. Deleting removes the ticked entries and sends the whole plan as JSON through
 * SubmitTimePlanTask, which on success stores it back on the device.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.TimePlanAdapter;
import android.widget.AdapterView;

/**
 * 日计划列表页
 */
public class CameraAlarmTimeOpen extends RootActivity implements View.OnClickListener {
    TimePlanAdapter timePlanAdapter;
    /**
     * The plan this screen works on. After showPlan it is the same object as the device's plan;
     * entering edit mode replaces it with a copy that has the empty days removed.
     */
    DefencePlanInfo defencePlanInfo;
    View addPlanView;
    Button deletePlanButton;
    DeviceInfoEx deviceInfoEx;
    /**
     * The day being shown. Its time plan list is handed to the adapter as-is, so entries removed
     * from it also disappear from the list.
     */
    protected WeekPlan selectedWeekPlan;
    private TextView day1View;
    private TextView day2View;
    private TextView day3View;
    private TextView day4View;
    private TextView day5View;
    private TextView day6View;
    private TextView day7View;
    private View noDataView;
    private ListView listView;
    /** True once the device's plan was asked of the server, on the screen's first resume. */
    private boolean planRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_time_open);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setBackButton(R.drawable.common_title_cancel_selector);
        mTitleBar.setTitle(R.string.alarm_time_c1_c2);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right button toggles between viewing and editing; each press flips the adapter's
        // editMode and then rebuilds the buttons and the list.
        mTitleBar.addRightTextButton(getText(R.string.edit_txt), getText(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView grayView = (TextView) (findViewById(R.id.right_txtv));
                        grayView.setText(getText(R.string.edit_txt));
                        // Leaving edit mode: the day's plans are sorted ascending by begin time,
                        // using the begin time's own compareTo, before the view is rebuilt.
                        if (timePlanAdapter.editMode) {

                            timePlanAdapter.editMode = false;
                            if (selectedWeekPlan != null) {
                                Collections.sort(selectedWeekPlan.getTimePlan(),
                                        new Comparator<TimePlanInfo>() {
                                            @Override
                                            public int compare(TimePlanInfo rhs, TimePlanInfo lhs) {
                                                return rhs.getBeginTime().compareTo(lhs.getBeginTime());
                                            }
                                        });
                            }
                            refreshView();
                        } else {
                            // Entering edit mode works on a fresh copy of the device's plan with
                            // the days that have no time plans removed; the i-- rechecks the
                            // element that shifted into the removed slot.
                            defencePlanInfo = deviceInfoEx.defencePlanInfo.newCopy();
                            for (int i = 0; i < defencePlanInfo.getWeekPlans().size(); i++) {
                                if (defencePlanInfo.getWeekPlans().get(i).getTimePlan() == null
                                        || defencePlanInfo.getWeekPlans().get(i).getTimePlan().size() <= 0) {
                                    defencePlanInfo.getWeekPlans().remove(i);
                                    i--;
                                }
                            }
                            refreshView();
                            // editMode is set after refreshView, so that refresh still lays the
                            // buttons out as in view mode; the updateButtons call below then
                            // applies edit mode.
                            timePlanAdapter.editMode = true;
                        }
                        updateButtons();
                        timePlanAdapter.notifyDataSetChanged();
                    }
                });

        String deviceId = getIntent().getStringExtra("deviceSerial");
        getIntent().getIntExtra("channelNo", 0);
        deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        listView = (ListView) findViewById(R.id.alarm_plan_lsv);
        addPlanView = findViewById(R.id.add_plan);
        deletePlanButton = (Button) findViewById(R.id.delete_plan);
        noDataView = findViewById(R.id.no_data_lly);
        day1View = (TextView) findViewById(R.id.day1);
        day2View = (TextView) findViewById(R.id.day2);
        day3View = (TextView) findViewById(R.id.day3);
        day4View = (TextView) findViewById(R.id.day4);
        day5View = (TextView) findViewById(R.id.day5);
        day6View = (TextView) findViewById(R.id.day6);
        day7View = (TextView) findViewById(R.id.day7);
        // Tabs day1 to day7 select weekdays 0 to 6.
        day1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(0);
            }
        });
        day2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(1);
            }
        });
        day3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(2);
            }
        });
        day4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(3);
            }
        });
        day5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(4);
            }
        });
        day6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(5);
            }
        });
        day7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(6);
            }
        });

        // The adapter's editMode flag is the single edit state that the listeners and
        // updateButtons read.
        timePlanAdapter = new TimePlanAdapter(this);
        listView.setAdapter(timePlanAdapter);
        listView.setOnItemClickListener(new PlanItemClickListener(this));

        addPlanView.setOnClickListener(new AddPlanClickListener(this));

        deletePlanButton.setOnClickListener(new DeletePlansClickListener(this));
        // Starts with a zero count; updateButtons changes this label only while in edit mode.
        deletePlanButton.setText(getString(R.string.delete_time_plan, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plan shown is first read from the server; the device's own plan is kept when that
        // fails.
        if (deviceInfoEx != null && !planRequested) {
            planRequested = true;
            // Returning here skips showPlan for now; the task's onPostExecute calls it once the
            // request ends, whether or not it succeeded.
            new GetTimePlanTask().execute(new String[]{deviceInfoEx.getDeviceSerial()});
            return;
        }
        // Later resumes, such as coming back from AddAlarmPlanActivity, redisplay whatever plan
        // the device currently holds.
        showPlan();
    }

    /** Shows the device's plan, the days filled in and sorted. */
    final void showPlan() {
        // Without a device or a plan there is nothing to show, so the screen closes.
        if (deviceInfoEx == null || deviceInfoEx.defencePlanInfo == null) {
            finish();
            return;
        }
        defencePlanInfo = deviceInfoEx.defencePlanInfo;


        // A list missing weekdays is rebuilt with exactly seven entries for weekdays 0 to 6,
        // reusing the first existing plan for each weekday and creating empty ones for the rest.
        // Example: plans for weekdays 2 and 5 give seven entries, where positions 2 and 5 hold
        // those plans and the others are empty.
        if (defencePlanInfo.getWeekPlans() == null || defencePlanInfo.getWeekPlans().size() < 7) {
            List<WeekPlan> weekPlans = new ArrayList<>();
            List<WeekPlan> tempList = defencePlanInfo.getWeekPlans();
            for (int i = 0; i < 7; i++) {
                boolean flag = false;
                if (tempList != null) {
                    for (WeekPlan weekPlan : tempList) {
                        if (weekPlan.getWeekDay() == i) {
                            if (weekPlan.getTimePlan() == null) {
                                weekPlan.setTimePlan(new ArrayList<TimePlanInfo>());
                            }
                            weekPlans.add(weekPlan);
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    WeekPlan weekPlan = new WeekPlan();
                    weekPlan.setWeekDay(i);
                    weekPlan.setTimePlan(new ArrayList<TimePlanInfo>());
                    weekPlans.add(weekPlan);
                }
            }
            defencePlanInfo.setWeekPlans(weekPlans);
        }
        // With seven distinct weekdays, sorting puts each plan at the position equal to its
        // weekday, which the get(weekDay) lookup below relies on. The copy then becomes both the
        // screen's plan and the device's plan.
        sortWeekPlans();
        defencePlanInfo = defencePlanInfo.newCopy();
        // The selected day stays selected, as the same weekday of the plan now shown.
        if (selectedWeekPlan != null) {
            selectedWeekPlan = defencePlanInfo.getWeekPlans().get(selectedWeekPlan.getWeekDay());
        }

        deviceInfoEx.defencePlanInfo = defencePlanInfo;
        refreshView();
    }

    /**
     * In-place exchange sort by weekday: pass i swaps any later, smaller weekday into position i,
     * so that position ends with the smallest of the remaining plans. Example: weekdays [3,1,2]
     * become [1,3,2] on pass 0 and [1,2,3] on pass 1.
     */
    private void sortWeekPlans() {
        for (int i = 0; i < defencePlanInfo.getWeekPlans().size(); i++) {
            for (int j = i; j < defencePlanInfo.getWeekPlans().size(); j++) {
                if (defencePlanInfo.getWeekPlans().get(i).getWeekDay() > defencePlanInfo
                        .getWeekPlans().get(j).getWeekDay()) {
                    Collections.swap(defencePlanInfo.getWeekPlans(), j, i);
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    final void refreshView() {
        // With no day selected, this picks the first week plan whose time plan list is non-null;
        // an existing selection is kept.
        for (WeekPlan plan : defencePlanInfo.getWeekPlans()) {
            if (plan.getTimePlan() != null && selectedWeekPlan == null) {
                selectedWeekPlan = plan;
            }
        }
        if (selectedWeekPlan != null) {
            // The adapter shares the day's list rather than a copy of it.
            timePlanAdapter.timePlans = selectedWeekPlan.getTimePlan();
            timePlanAdapter.notifyDataSetChanged();
        }

        if (selectedWeekPlan != null) {
            day1View.setSelected(false);
            day2View.setSelected(false);
            day3View.setSelected(false);
            day4View.setSelected(false);
            day5View.setSelected(false);
            day6View.setSelected(false);
            day7View.setSelected(false);

            // Exactly one tab is highlighted for weekdays 0 to 6; any other weekday leaves every
            // tab unselected.
            switch (selectedWeekPlan.getWeekDay()) {
                case 0:
                    day1View.setSelected(true);
                    break;
                case 1:
                    day2View.setSelected(true);
                    break;
                case 2:
                    day3View.setSelected(true);
                    break;
                case 3:
                    day4View.setSelected(true);
                    break;
                case 4:
                    day5View.setSelected(true);
                    break;
                case 5:
                    day6View.setSelected(true);
                    break;
                case 6:
                    day7View.setSelected(true);
                    break;
                default:
                    break;
            }
        }
        // The empty view replaces the list when no day is selected or the selected day has no
        // plans.
        if (selectedWeekPlan != null && selectedWeekPlan.getTimePlan() != null
                && selectedWeekPlan.getTimePlan().size() > 0) {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        updateButtons();
    }

    final void updateButtons() {
        // Adding is offered only outside edit mode and while the day has fewer than four plans,
        // the same four-plan limit that CameraAlarmDateSettingForIPc uses.
        if (!timePlanAdapter.editMode && selectedWeekPlan != null
                && selectedWeekPlan.getTimePlan().size() < 4) {
            addPlanView.setVisibility(View.VISIBLE);
        } else {
            addPlanView.setVisibility(View.GONE);
        }

        // In edit mode the delete button reflects the ticked plans: with none ticked it is
        // disabled, otherwise its label carries the count. Outside edit mode the button is left as
        // it is.
        if (selectedWeekPlan != null && timePlanAdapter.editMode) {
            int count = 0;
            for (TimePlanInfo timePlan : selectedWeekPlan.getTimePlan()) {
                if (timePlan.isSelected()) {
                    count++;
                }
            }
            if (count == 0) {
                deletePlanButton.setText(R.string.delete);
                deletePlanButton.setEnabled(false);
            } else {
                deletePlanButton.setText(getString(R.string.delete_time_plan, count));
                deletePlanButton.setEnabled(true);
            }
        }
    }

    /**
     * No result is read here; onResume redisplays the device's cached plan instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按序号选中某天的计划并刷新界面
     */
    private void selectDay(int index) {
        // Selects the plan whose weekday equals the index; a weekday missing from the list is shown
        // with no time plans. The view is refreshed either way.
        if (defencePlanInfo.getWeekPlans() != null) {
            WeekPlan dayPlan = null;
            for (WeekPlan plan : defencePlanInfo.getWeekPlans()) {
                if (plan.getWeekDay() == index) {
                    dayPlan = plan;
                    break;
                }
            }
            if (dayPlan == null) {
                dayPlan = new WeekPlan();
                dayPlan.setWeekDay(index);
                dayPlan.setTimePlan(new ArrayList<TimePlanInfo>());
            }
            selectedWeekPlan = dayPlan;
        }
        refreshView();
    }

    /**
     * Reads the plan of the device (the first string) from the server, then shows the plan.
     */
    final class GetTimePlanTask extends HikAsyncTask {

        /**
         * Runs off the main thread; an SDK failure yields null, so onPostExecute keeps the cached
         * plan.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            try {
                return CloudFileClient.getInstance().getDefencePlan(((String[]) params)[0]);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null) {
                deviceInfoEx.defencePlanInfo = (DefencePlanInfo) result;
            }
            showPlan();
        }
    }

    /**
     * Sends one plan JSON string to the server. errorCode is written in the background step and
     * read in onPostExecute, which runs after it.
     */
    final class SubmitTimePlanTask extends HikAsyncTask {
        private int errorCode;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return submitPlan((String[]) params);
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            super.onPostExecute(success);
            dismissLoading();
            // On success, the screen's plan becomes the device's cached plan and the view is
            // rebuilt from it.
            if (success) {
                deviceInfoEx.defencePlanInfo = defencePlanInfo;
                refreshView();
            } else {
                // Each listed code leads to its own message, a login redirect or the signature
                // screen; any other code goes to the generic failure message with the code passed
                // in.
                switch (errorCode) {
                    case 99997:
                        // 弹出登陆界面
                        ActivityUtils.redirectToLogin((Activity) CameraAlarmTimeOpen.this);
                        break;
                    case 99999:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_server, 0);
                        break;
                    case 99991:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_network, 0);
                        break;
                    case 101014:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_password, 0);
                        break;
                    case 99995:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_connect, 0);
                        break;
                    case 102003:
                        showToastWithCount(R.string.camera_not_online, 0);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(CameraAlarmTimeOpen.this, null);
                        break;
                    default:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_error, errorCode);
                        break;
                }
            }
        }

        /**
         * Returns true when setDefencePlan does not throw; on failure the exception's code is kept
         * for onPostExecute.
         */
        private Boolean submitPlan(String... planJsons) {
            try {
                CloudFileClient.getInstance().setDefencePlan(planJsons[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
            }
            return false;
        }
    }

    /**
     * Required by View.OnClickListener; the activity is not registered as a click listener
     * anywhere here, so this does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * These listeners are static classes that hold the activity explicitly and read its
     * package-visible fields.
     */
    static final class PlanItemClickListener implements AdapterView.OnItemClickListener {
        final CameraAlarmTimeOpen activity;

        PlanItemClickListener(CameraAlarmTimeOpen activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
            // In edit mode a tap ticks or unticks the tapped plan and refreshes the delete count;
            // otherwise it opens that plan for modification.
            if (activity.timePlanAdapter.editMode) {
                activity.selectedWeekPlan.getTimePlan().get(position)
                        .setSelected(!(activity.selectedWeekPlan.getTimePlan().get(position))
                                .isSelected());
                activity.updateButtons();
                activity.timePlanAdapter.notifyDataSetChanged();
                return;
            }
            // The editor receives the serial, the weekday and the tapped plan's begin and end
            // times, with isModify set to true.
            Intent intent = new Intent(activity, AddAlarmPlanActivity.class);
            intent.putExtra("deviceSerial", activity.deviceInfoEx.getDeviceSerial());
            intent.putExtra("day", activity.selectedWeekPlan.getWeekDay());
            intent.putExtra("beginTime", ((TimePlanInfo) activity.timePlanAdapter.getItem(position)).getBeginTime());
            intent.putExtra("endTime", ((TimePlanInfo) activity.timePlanAdapter.getItem(position)).getEndTime());
            intent.putExtra("isModify", true);
            activity.startActivity(intent);
        }
    }

    static final class AddPlanClickListener implements View.OnClickListener {
        final CameraAlarmTimeOpen activity;

        AddPlanClickListener(CameraAlarmTimeOpen activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Opens the editor for a new plan; the day extra is omitted when no day is selected.
            Intent intent = new Intent(activity, AddAlarmPlanActivity.class);
            intent.putExtra("deviceSerial", activity.deviceInfoEx.getDeviceSerial());
            if (activity.selectedWeekPlan != null) {
                intent.putExtra("day", activity.selectedWeekPlan.getWeekDay());
            }
            activity.startActivity(intent);
        }
    }

    static final class DeletePlansClickListener implements View.OnClickListener {
        final CameraAlarmTimeOpen activity;

        DeletePlansClickListener(CameraAlarmTimeOpen activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            int i = 0;
            // Removes every ticked plan; the i-- rechecks the entry that shifted into the removed
            // slot. Example: [A ticked, B ticked, C] removes A at 0, then B at 0, leaving [C].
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
}
