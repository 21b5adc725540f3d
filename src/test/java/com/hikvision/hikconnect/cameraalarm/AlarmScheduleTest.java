/*
 * Walks the alarm-schedule flow under Robolectric one screen at a time, building each screen from
 * the Intent that StartSupport.nextScreen returns for the previous one. The result is checked both
 * in the schedule's list and in the plan that the standIn server stores. A second test opens the
 * schedule directly by device serial and checks which day is selected after a tap in edit mode.
 * One standIn is shared by the class, and each test signs in and adds its own device.
 */
package com.hikvision.hikconnect.cameraalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DetectionAlertActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.NoDiskDefenceActivity;
import com.hikvision.hikconnect.main.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/**
 * The alarm schedule from the home list: the station's settings, its defence (detection alert) screen, the
 * schedule, and a period added there, which the schedule then shows and the cloud keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AlarmScheduleTest {

    // Shared by the class: set in startStandIn before any test and stopped in stopStandIn after
    // the last.
    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void periodAddedFromDeviceSettingsIsSaved() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // The message includes what the home screen showed, so a failed wait reports the screen's
        // contents.
        assertTrue("home shows " + StartSupport.describe(home),
                StartSupport.idleUntil(() -> StartSupport.describe(home).contains(serial)));

        home.findViewById(R.id.setting_iv).performClick();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                StartSupport.nextScreen(home, DeviceSettingActivity.class)).setup().get();
        // These rows are checked before the test goes further, so a settings screen laid out
        // differently stops the test here rather than on a later screen.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.timeZoneMainLly).getVisibility());
        assertEquals("UTC", ((TextView) settings.findViewById(R.id.timeZone)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.defence_plan_parent_layout).getVisibility());
        settings.findViewById(R.id.defence_layout).performClick();
        NoDiskDefenceActivity defence = Robolectric.buildActivity(NoDiskDefenceActivity.class,
                StartSupport.nextScreen(settings, NoDiskDefenceActivity.class)).setup().get();
        DetectionAlertActivity alert = Robolectric.buildActivity(DetectionAlertActivity.class,
                StartSupport.nextScreen(defence, DetectionAlertActivity.class)).setup().get();

        alert.findViewById(R.id.alert_time_layout).performClick();
        // The controller is kept, not just the activity, so the same schedule can be paused and
        // resumed later.
        ActivityController<CameraAlarmTimeOpen> schedule = Robolectric.buildActivity(CameraAlarmTimeOpen.class,
                StartSupport.nextScreen(alert, CameraAlarmTimeOpen.class)).setup();
        // the station's plan, read from the cloud, shows its first day
        View firstDay = schedule.get().findViewById(R.id.day1);
        // Day 1 being selected marks the plan as loaded from the cloud, and add_plan is clicked
        // only after that.
        assertTrue("schedule not loaded", StartSupport.idleUntil(firstDay::isSelected));
        schedule.get().findViewById(R.id.add_plan).performClick();
        AddAlarmPlanActivity period = Robolectric.buildActivity(AddAlarmPlanActivity.class,
                StartSupport.nextScreen(schedule.get(), AddAlarmPlanActivity.class)).setup().get();
        period.findViewById(R.id.alarm_time_begin_lr).performClick();
        // The click on the begin-time row opens a TimePickerDialog, which is taken as the latest
        // dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 08:30 and confirms it; the end time is left as it is and reads 23:59 below.
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        period.findViewById(R.id.title_bar_right_save).performClick();
        // The period screen finishing marks the save as done.
        assertTrue("period not saved", StartSupport.idleUntil(period::isFinishing));

        // The schedule is paused and resumed rather than rebuilt, so the list is checked on the
        // same instance that was open before the add.
        schedule.pause().resume();
        ListView periods = schedule.get().findViewById(R.id.alarm_plan_lsv);
        // Exactly one period, the one just added, and its row text takes the form begin - end.
        assertEquals(1, periods.getCount());
        assertEquals("08:30 - 23:59", ((TextView) periods.getAdapter().getView(0, null, periods)).getText().toString());
        // The plan as standIn holds it, as JSON text that is searched for both the begin and end
        // times.
        String plan = standIn.defencePlan(serial);
        assertNotNull(plan);
        assertTrue(plan, plan.contains("\"beginTime\":\"08:30\"") && plan.contains("\"endTime\":\"23:59\""));
    }

    @Test
    public void dayTappedInEditModeIsTheDayShown() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // Started directly with the deviceSerial extra, skipping the settings screens that the
        // first test walks through.
        CameraAlarmTimeOpen schedule = Robolectric.buildActivity(CameraAlarmTimeOpen.class,
                new Intent().putExtra("deviceSerial", serial)).setup().get();
        assertTrue("schedule not loaded", StartSupport.idleUntil(schedule.findViewById(R.id.day1)::isSelected));
        // edit mode drops the days without periods from its list; a tap on Wednesday still shows Wednesday
        schedule.findViewById(R.id.right_txtv).performClick();
        schedule.findViewById(R.id.day3).performClick();
        // The tapped Wednesday must be the selected day.
        assertTrue(schedule.findViewById(R.id.day3).isSelected());
    }
}
