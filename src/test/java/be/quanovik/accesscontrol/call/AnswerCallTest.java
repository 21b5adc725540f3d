/*
 * Exercises the call screen against a CloudStandIn that rings a door station. ringingScreen builds
 * the screen the way a push would, with the device serial and calling id as extras, and with the
 * media player and microphone prepared. One test answers the call, then checks the call status on
 * standIn, the talk controls, the door unlock count and the hang-up. The other marks the call
 * answered elsewhere before the click, then expects the answered-already dialog and no talk. Each
 * test signs in and adds its own device because standIn is shared by the class.
 */
package be.quanovik.accesscontrol.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/**
 * Answering a ringing door station starts the talk and reports the call answered; the door opens
 * during the call; hanging up ends it. A call another phone of the account took first is refused as answered already.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnswerCallTest {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /** The call screen of the door station's call, ringing, with the microphone allowed. */
    private static CallActivity ringingScreen(String serial, String callingId) {
        // Robolectric's media player needs a duration for the ringtone source: 30000 ms here, with
        // no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Granted up front so the screen already holds RECORD_AUDIO when the talk starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // These are the same two extras that IncomingCallTest finds on the Intent opened by a
        // push.
        Intent ringing = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .putExtra("com.videogo.CALLING_ID", callingId);
        return Robolectric.buildActivity(CallActivity.class, ringing).setup().get();
    }

    @Test
    public void answerTalksUnlocksAndHangUpEnds() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        String callingId = standIn.ring(serial);
        Application app = RuntimeEnvironment.getApplication();
        CallActivity call = ringingScreen(serial, callingId);

        call.findViewById(R.id.accept_iv).performClick();

        // This test takes the status value 2 on standIn as answered, and the same value must still
        // hold after the hang-up.
        assertTrue("call not reported answered", StartSupport.idleUntil(() -> standIn.callingStatus(callingId) == 2));
        View talking = call.findViewById(R.id.intercom_operate_layout);
        assertTrue("talk did not start", StartSupport.idleUntil(() -> talking.getVisibility() == View.VISIBLE));
        assertTrue(StartSupport.describe(call).contains(call.getString(R.string.call_microphone)));
        assertFalse("a failure was shown", app.getString(R.string.video_intercom_operation_failed)
                .equals(ShadowToast.getTextOfLatestToast()));

        call.findViewById(R.id.calling_unlock_iv).performClick();

        // Exactly one unlock is expected: a repeated request from the one click would make the
        // count 2 and fail.
        assertTrue("door not unlocked", StartSupport.idleUntil(() -> standIn.unlockCount(serial) == 1));

        call.findViewById(R.id.hangup_iv).performClick();

        assertTrue("call screen still open", StartSupport.idleUntil(call::isFinishing));
        assertFalse("door station still rings", standIn.ringing(serial));
        assertEquals(2, standIn.callingStatus(callingId));
    }

    @Test
    public void callTakenElsewhereIsRefused() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        CallActivity call = ringingScreen(serial, standIn.ring(serial));
        // The call is marked taken after the screen is built but before accept, so the refusal has
        // to come from the answer attempt itself.
        standIn.answerElsewhere(serial);

        call.findViewById(R.id.accept_iv).performClick();

        String answeredAlready = call.getString(R.string.video_intercom_call_accepted_already);
        assertTrue("no answered-already dialog", StartSupport.idleUntil(() -> {
            // getLatestDialog can be null until a dialog shows, so the lambda guards against it
            // and keeps polling.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && answeredAlready.contentEquals(message.getText());
        }));
        // assertNotEquals is used because a refused call may leave the layout either GONE or
        // INVISIBLE.
        assertNotEquals("talk started", View.VISIBLE, call.findViewById(R.id.intercom_operate_layout).getVisibility());
    }
}
