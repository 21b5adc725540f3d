/*
 * Checks, under Robolectric with a paused main looper, that the volume screen shows a saved value
 * when it is opened again and that it opens with no device online. One standIn server is started
 * before the first test and stopped after the last, and both tests share it; each test signs in
 * against it first.
 */
package be.quanovik.accesscontrol.setting.volume;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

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

/** A saved door-station volume is what the volume screen shows when opened again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VolumeSettingTest {

    /**
     * Static because the JUnit class hooks set it in startStandIn and stop it in stopStandIn,
     * around all the tests.
     */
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
    public void savedVolumeComesBack() throws Exception {
        StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        SettingsVolumeActivity first = Robolectric.buildActivity(SettingsVolumeActivity.class).setup().get();
        SeekBar volume = first.findViewById(R.id.device_volume_seekbar_1);
        // The test waits for the loaded progress of 1 before setting 7, so the change is made only
        // after the load has landed.
        assertTrue("volume not loaded", StartSupport.idleUntil(() -> volume.getProgress() == 1));
        volume.setProgress(7);
        first.findViewById(R.id.save_tv).performClick();
        // Finishing is the only sign of a completed save that the test waits for.
        assertTrue("not saved", StartSupport.idleUntil(first::isFinishing));

        // A new activity instance holds nothing from the first one, so a progress of 7 can only
        // come from the saved value.
        SettingsVolumeActivity again = Robolectric.buildActivity(SettingsVolumeActivity.class).setup().get();
        SeekBar shown = again.findViewById(R.id.device_volume_seekbar_1);
        assertTrue("saved volume not shown", StartSupport.idleUntil(() -> shown.getProgress() == 7));
    }

    @Test
    public void opensWithNoDeviceOnline() throws Exception {
        StartSupport.signIn(standIn);
        // Clearing the list after sign-in leaves the screen with no device to read, which is the
        // case under test.
        DeviceManager.getInstance().clearDeviceList(true);
        SettingsVolumeActivity screen = Robolectric.buildActivity(SettingsVolumeActivity.class).setup().get();
        // A finish requested while the screen was being created would show here as isFinishing
        // being true.
        assertFalse("screen closed", screen.isFinishing());
    }
}
