/*
 * Signs in a fresh account, then starts the add-loading screen with the extras that the scan
 * screen would pass. Once the settings screen opens, it checks that the CloudStandIn now records
 * the new serial under that account. The account returned by StartSupport.signIn is the value that
 * ownership is compared against, so sign-in must happen before the activity is built.
 */
package be.quanovik.accesscontrol.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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

/** A door station's serial number and code, as the scan screen hands them on, add it to the account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceAddBySerialTest {

    /**
     * Shared by the class: started once before its test and stopped once after it.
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
    public void serialAddsDeviceAndOpensSettings() throws Exception {
        String account = StartSupport.signIn(standIn);
        // The serial comes from the clock. The remainder modulo 100000000 keeps at most eight
        // digits, and %08d pads them, so a remainder of 4321 gives "Q00004321". Repeated runs
        // against the same CloudStandIn then rarely reuse a serial.
        String serial = String.format("Q%08d", System.nanoTime() % 100000000L);
        Intent scanned = new Intent().putExtra("type", 1).putExtra("SerialNo", serial)
                .putExtra("very_code", "ABCDEF").putExtra("MAC_IP", "").putExtra("key_device_type", "510-31001");
        // setup() runs create, start and resume. In PAUSED looper mode the add request's queued
        // work only advances while StartSupport.idleUntil idles the looper.
        DeviceAddLoadingActivity loading = Robolectric.buildActivity(DeviceAddLoadingActivity.class, scanned).setup().get();

        // Taken before the wait so that the assertion message can show what the loading screen
        // reported if the settings screen never opens.
        TextView failure = loading.findViewById(R.id.failed_msg_tv);
        assertTrue("no settings screen; shown: " + failure.getText(), StartSupport.idleUntil(
                () -> StartSupport.nextScreen(loading, DeviceAddSettingActivity.class) != null));
        assertEquals(account, standIn.deviceOwner(serial));
    }
}
