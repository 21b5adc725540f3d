/*
 * Drives the device settings screens under Robolectric against a CloudStandIn shared by the class:
 * sign in, add a device, open its settings from the home tab, add an arming period, then reopen
 * the plan list. Robolectric does not launch started activities itself, so each screen is built by
 * hand from the intent its predecessor started, which StartSupport.nextScreen returns. openPlans
 * is used twice so that the second list comes from a fresh read, not from the screen that saved
 * the period.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/**
 * The arming plan from a device's settings: a period added there (its time and mode chosen) shows in
 * the plan list once the screen is left and opened again, which reads the plans from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class ArmingPlanTest {

    // Shared by every test in the class; started once before them and stopped once after.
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
    public void addedPeriodShowsAfterReopening() throws Exception {
        // signIn's result goes to addDevice, which returns the serial of the new device.
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // The settings icon is clicked only after the home list shows the device's serial, so the
        // list is filled first.
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(home).contains(serial)));
        home.findViewById(R.id.setting_iv).performClick();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                StartSupport.nextScreen(home, DeviceSettingActivity.class)).setup().get();
        DeviceSafeModePlanActivity plans = openPlans(settings);

        plans.findViewById(R.id.add).performClick();
        Intent opened = StartSupport.nextScreen(plans, DeviceSafeModePlanSetActivity.class);
        DeviceSafeModePlanSetActivity period = Robolectric.buildActivity(DeviceSafeModePlanSetActivity.class, opened).setup().get();
        period.findViewById(R.id.time_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7 and 15 here is what the final check expects as 07:15.
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The outdoor row is the mode the reopened list shows as Away mode.
        period.findViewById(R.id.out_door_layout).performClick();
        period.findViewById(R.id.title_bar_right_save).performClick();
        assertTrue("period not saved", StartSupport.idleUntil(period::isFinishing));
        // The result the period screen set is handed back to the plan list by hand, since
        // separately built activities don't pass results to each other.
        shadowOf(plans).receiveResult(opened, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        // Finishing this list makes the second openPlans build a new one.
        plans.finish();

        String reopened = StartSupport.describe(openPlans(settings));
        assertTrue(reopened, reopened.contains("07:15\n  text: Away mode"));
    }

    /** The settings' "Set arming plan" row; its screen once it has read the plans. */
    private static DeviceSafeModePlanActivity openPlans(DeviceSettingActivity settings) throws Exception {
        settings.findViewById(R.id.defence_plan_set_layout).performClick();
        DeviceSafeModePlanActivity plans = Robolectric.buildActivity(DeviceSafeModePlanActivity.class,
                StartSupport.nextScreen(settings, DeviceSafeModePlanActivity.class)).setup().get();
        PullToRefreshBase<?> list = plans.findViewById(R.id.plans_list);
        // The end of the list's refresh marks the read as done, so the rows are checked only after
        // it.
        assertTrue("plans not read", StartSupport.idleUntil(() -> !list.isRefreshing()));
        return plans;
    }
}
