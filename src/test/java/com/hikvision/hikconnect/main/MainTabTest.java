/*
 * Signs in against a CloudStandIn started once for the class and adds two devices to the account
 * before MainTabActivity is built. The test then polls the screen's described views until both
 * returned identifiers show. Last, it taps the More tab and checks which child activity the
 * LocalActivityManager holds.
 */
package com.hikvision.hikconnect.main;

import static org.junit.Assert.assertTrue;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.localmgt.main.LocalMgtActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** The device client's main screen: the home tab lists the account's devices, and the tab bar opens the other tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class MainTabTest {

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
    public void homeListsDevicesAndMoreTabOpens() throws Exception {
        // signIn returns the account name, and both devices are added to it before the main screen
        // is built, so they exist when the screen first loads its list.
        String account = StartSupport.signIn(standIn);
        String first = StartSupport.addDevice(standIn, account);
        String second = StartSupport.addDevice(standIn, account);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        // The screen is polled because the device list arrives from the CloudStandIn after setup,
        // not during it.
        assertTrue("home shows " + StartSupport.describe(main), StartSupport.idleUntil(
                () -> StartSupport.describe(main).contains(first) && StartSupport.describe(main).contains(second)));

        main.findViewById(R.id.tab_more_layout).performClick();
        // The condition is always true, so this only gives the tab switch a pass of the looper
        // before the current child activity is read.
        StartSupport.idleUntil(() -> true);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof LocalMgtActivity);
    }
}
