/*
 * Two tests against the settings add/remove screen. The first gives one account two devices and
 * taps the first delete icon, then follows the started-for-result intent into the confirm screen.
 * It checks that only the device named in the "KEY_DEVICE_ID" extra loses its owner, while the
 * other stays with the account. The second signs in an account with no devices and waits for
 * DeviceManager to hold an empty list. It then reaches the add/remove screen through the main
 * screen and the settings menu, and checks that both delete icons are hidden and that the second
 * row starts the scan screen.
 */
package be.quanovik.accesscontrol.setting.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.device.add.DeviceAddScanActivity;
import be.quanovik.accesscontrol.main.MainActivity;
import be.quanovik.accesscontrol.setting.SettingsMenuActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;
import unnamed.DeviceManager;

/**
 * Removing one of two door stations in settings takes it off the account and returns to the main
 * screen; with no station, the add/remove screen offers only its "Add" row, which opens the scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceRemoveTest {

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
    public void removeOneDeviceKeepsOther() throws Exception {
        String account = StartSupport.signIn(standIn);
        String first = StartSupport.addDevice(standIn, account);
        String second = StartSupport.addDevice(standIn, account);
        SettingsAddOrRemoveActivity list = Robolectric.buildActivity(SettingsAddOrRemoveActivity.class).setup().get();
        list.findViewById(R.id.delete_iv_1).performClick();
        // The delete icon starts the confirm screen for a result. Its intent is taken from the
        // shadow and replayed into a real activity below.
        Intent remove = shadowOf(list).getNextStartedActivityForResult().intent;
        String removed = remove.getStringExtra("KEY_DEVICE_ID");
        // Which device the first row shows is not assumed. The kept one is whichever of the two
        // was not removed, so removed == second gives kept == first.
        String kept = first.equals(removed) ? second : first;

        SettingsDeviceRemoveActivity confirm = Robolectric.buildActivity(SettingsDeviceRemoveActivity.class, remove).setup().get();
        confirm.findViewById(R.id.confirm_tv).performClick();

        // The confirm screen must go back to the main screen once the removal succeeds.
        assertTrue("no return to main", StartSupport.idleUntil(() -> StartSupport.nextScreen(confirm, MainActivity.class) != null));
        // A null owner means the CloudStandIn holds the removed device on no account.
        assertNull(standIn.deviceOwner(removed));
        assertEquals(account, standIn.deviceOwner(kept));
    }

    @Test
    public void noStationShowsAddRowOnly() throws Exception {
        StartSupport.signIn(standIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen has read the account's stations (none) in place of any that an earlier test left.
        assertTrue("list not loaded", StartSupport.idleUntil(() -> DeviceManager.getInstance().getDeviceList().isEmpty()));
        main.findViewById(R.id.menu_layout).performClick();
        Intent[] next = new Intent[1];
        assertTrue("no menu", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(main, SettingsMenuActivity.class)) != null));
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class, next[0]).setup().get();
        menu.findViewById(R.id.add_device_layout).performClick();
        SettingsAddOrRemoveActivity list = Robolectric.buildActivity(SettingsAddOrRemoveActivity.class,
                StartSupport.nextScreen(menu, SettingsAddOrRemoveActivity.class)).setup().get();

        // With no device, neither row offers deletion.
        assertEquals(View.GONE, list.findViewById(R.id.delete_iv_1).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.delete_iv_2).getVisibility());
        // With no device, the second row is the "Add" row. Its click must start
        // DeviceAddScanActivity, which is checked by class name.
        list.findViewById(R.id.device_layout_2).performClick();
        assertEquals(DeviceAddScanActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
