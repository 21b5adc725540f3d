/*
 * Follows a ring from the door station to the call screen. After sign-in and adding a device,
 * MainActivity is running when standIn rings. The push that standIn recorded for the account is
 * then delivered to the app's messaging service. The test waits for the main screen to start
 * CallActivity and checks that the Intent carries the right serial and calling id. It then builds
 * the call screen from that Intent and expects the accept button to be visible.
 */
package be.quanovik.accesscontrol.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.main.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;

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

/** A ringing door station's push reaches the app's messaging service, and the app opens the call screen for that call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IncomingCallTest {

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
    public void ringOpensCallScreen() throws Exception {
        String account = StartSupport.signIn(standIn);
        String serial = StartSupport.addDevice(standIn, account);
        // The main screen is started before the ring, because the call screen is expected to be
        // launched from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String callingId = standIn.ring(serial);

        FirebaseMessagingService.deliver(main.getApplication(), standIn.lastPush(account));

        // A one-slot array lets the polling lambda keep the Intent it found, because locals
        // captured by a lambda must be effectively final.
        Intent[] call = new Intent[1];
        assertTrue("no call screen", StartSupport.idleUntil(() -> (call[0] = StartSupport.nextScreen(main, CallActivity.class)) != null));
        assertEquals(serial, call[0].getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(callingId, call[0].getStringExtra("com.videogo.CALLING_ID"));
        // Set before building the screen, because its ringtone needs a media duration from
        // Robolectric's player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call[0]).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accept_iv).getVisibility());
    }
}
