package be.quanovik.accesscontrol.call;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.CloudStandIn;

/** Answering a call that another phone of the account took first shows that it was answered already and starts no talk. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnsweredElsewhereTest {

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
    public void callTakenElsewhereIsRefused() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        String callingId = standIn.ring(serial);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent ringing = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .putExtra("com.videogo.CALLING_ID", callingId);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, ringing).setup().get();
        shadowOf(call.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        standIn.answerElsewhere(serial);

        call.findViewById(R.id.accept_iv).performClick();

        String answeredAlready = call.getString(R.string.video_intercom_call_accepted_already);
        assertTrue("no answered-already dialog", StartSupport.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && answeredAlready.contentEquals(message.getText());
        }));
        assertNotEquals("talk started", View.VISIBLE, call.findViewById(R.id.intercom_operate_layout).getVisibility());
    }
}
