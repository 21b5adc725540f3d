/*
 * Checks the retry path of the smart add screen when the cloud search finds the device but the add
 * is refused. ActivationSession gets a serial the account already owns and a verify code before
 * the activity is built. The test moves the paused main looper's clock forward with idleFor to run
 * the timed search. It then waits for the retry button and the failure text, clicks retry, and
 * expects the searching text at once and the same failure after another 31 s.
 */
package com.hikvision.hikconnect.add.netconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;
import unnamed.ActivationSession;

/** Smart add: the device is found in the cloud but the add fails; a retry searches the cloud again and tries the add again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class SmartAddRetryTest {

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
    public void retryAfterFailedAddSearchesAgain() throws Exception {
        // A station the account holds already: the cloud finds it, and adding it again is refused.
        String serial = StartSupport.addStation(standIn, StartSupport.signIn(standIn));
        ActivationSession.getInstance().setSerialNo(serial);
        ActivationSession.getInstance().setVerifyCode("ABCDEF");
        SmartAddCameraActivity add = Robolectric.buildActivity(SmartAddCameraActivity.class).setup().get();
        TextView state = add.findViewById(R.id.state_tv);
        View retry = add.findViewById(R.id.retry_btn);

        // The cloud search starts with 60 s of the search left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The 31 s is virtual time, not wall time: with a paused looper, delayed main-thread
        // messages run only when the clock is moved forward like this.
        assertTrue("the add never failed", StartSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        // Compared with the resource string, so any other failure message fails the assertion.
        assertEquals(add.getString(R.string.auto_wifi_add_device_failed2), state.getText().toString());

        retry.performClick();
        // Checked straight after the click with no idling, so the click itself must set the
        // searching text.
        assertEquals(add.getString(R.string.auto_wifi_searching_device), state.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The same wait as in the first round: the retry button becoming visible again marks the
        // end of the second attempt.
        assertTrue("the retry never searched again", StartSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(add.getString(R.string.auto_wifi_add_device_failed2), state.getText().toString());
    }
}
