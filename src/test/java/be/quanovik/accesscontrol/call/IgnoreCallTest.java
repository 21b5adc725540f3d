/*
 * Checks that the ignore button on a ringing call screen both stops the ring on a CloudStandIn and
 * finishes the activity. The screen is built directly from an Intent carrying the device serial
 * and calling id, after standIn has started ringing that serial.
 */
package be.quanovik.accesscontrol.call;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.CloudStandIn;

/** Ignoring a ringing door station hangs up its call and closes the call screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IgnoreCallTest {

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
    public void ignoreHangsUp() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        String callingId = standIn.ring(serial);
        // The ringtone plays through Robolectric's media player, which needs to know the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent ringing = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .putExtra("com.videogo.CALLING_ID", callingId);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, ringing).setup().get();
        // Precondition: if the station were not ringing, the later check that it stopped would
        // pass without proving anything.
        assertTrue(standIn.ringing(serial));

        call.findViewById(R.id.ignore_iv).performClick();

        // Waits until finish has been called, which may follow a reply handled on the paused
        // looper.
        assertTrue("call screen still open", StartSupport.idleUntil(call::isFinishing));
        // Checked after the screen has closed, so the hang-up must reach standIn no later than the
        // finish.
        assertFalse("door station still rings", standIn.ringing(serial));
    }
}
