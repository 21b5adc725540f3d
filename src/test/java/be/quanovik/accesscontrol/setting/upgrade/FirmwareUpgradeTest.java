/*
 * Adds a device, has the CloudStandIn offer it firmware "V1.1.0" and refreshes the app's device
 * data, then opens the upgrade screen, whose upgrade button must already be visible. Clicking it
 * must start the execute screen. That screen must show its progress layout and later start the
 * restart screen. The test ends by checking that no failure layout is shown and that the
 * CloudStandIn records the new version.
 */
package be.quanovik.accesscontrol.setting.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** A firmware the cloud offers a door station is installed from the upgrade screen, through its stages, up to the restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirmwareUpgradeTest {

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
    public void publishedFirmwareUpgradesToRestart() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.publishFirmware(serial, "V1.1.0");
        // Refreshes the device before the upgrade screen is built, because the visibility check
        // right after setup does not wait.
        CameraMgtCtrl.refreshDevice(serial);
        SettingsUpgradeActivity upgrade = Robolectric.buildActivity(SettingsUpgradeActivity.class).setup().get();
        View upgradeButton = upgrade.findViewById(R.id.upgrade_tv);
        // Checked without idling, so the offered firmware must already be known when the screen is
        // set up.
        assertEquals(View.VISIBLE, upgradeButton.getVisibility());

        upgradeButton.performClick();

        Intent[] next = new Intent[1];
        assertTrue("upgrade not started", StartSupport.idleUntil(
                () -> (next[0] = StartSupport.nextScreen(upgrade, SettingsUpgradeExecuteActivity.class)) != null));
        SettingsUpgradeExecuteActivity execute = Robolectric.buildActivity(SettingsUpgradeExecuteActivity.class, next[0]).setup().get();
        View upgrading = execute.findViewById(R.id.upgrading_layout);
        // The progress layout is awaited first, then the restart screen, so both stages must occur
        // in that order.
        assertTrue("no progress shown", StartSupport.idleUntil(() -> upgrading.getVisibility() == View.VISIBLE));
        assertTrue("no restart", StartSupport.idleUntil(
                () -> StartSupport.nextScreen(execute, SettingsUpgradeRestartActivity.class) != null));
        assertEquals(View.GONE, execute.findViewById(R.id.upgrade_failed_layout).getVisibility());
        // The CloudStandIn must now report the offered version as installed on the device.
        assertEquals("V1.1.0", standIn.firmware(serial));
    }
}
