/*
 * Signs in an account with one added device, opens the main screen and taps its live-view tile,
 * then builds LivePlayerActivity from the intent that tap started. It checks that the title shows
 * the device's serial and that only the first device mark is visible. It then calls the player's
 * surface listener by hand, because Robolectric never draws views and so never delivers the
 * TextureView's surface. Finally it waits until the player reports PLAYING.
 */
package be.quanovik.accesscontrol.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.TextView;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.live.component.liveplayer.LivePlayerItemView;
import be.quanovik.accesscontrol.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** The dashboard's live view opens the door station's camera, marks the station and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveViewTest {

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
    public void liveViewPlaysStation() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The boolean result is ignored. If the tile never appears, the click on the next line
        // fails with a NullPointerException instead.
        StartSupport.idleUntil(() -> main.findViewById(R.id.live_layout) != null);

        main.findViewById(R.id.live_layout).performClick();

        // The intent the tap started, or null if no LivePlayerActivity was started.
        Intent opened = StartSupport.nextScreen(main, LivePlayerActivity.class);
        assertNotNull("no live view", opened);
        LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, opened).setup().get();
        assertEquals(serial, ((TextView) live.findViewById(R.id.title_tv)).getText().toString());
        // With one device on the account, the first mark is shown and the second stays hidden.
        assertEquals(View.VISIBLE, live.findViewById(R.id.device_mark_1).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.device_mark_2).getVisibility());
        LivePlayerItemView player = live.findViewById(R.id.live_player_item_view);
        // The host's part: a drawn TextureView hands its surface to its listener.
        player.getTextureView().getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);

        // The message includes the last status seen, so a stall shows which state playback stopped
        // in.
        assertTrue("not playing: " + player.getMPlayStatus(),
                StartSupport.idleUntil(() -> player.getMPlayStatus() == PlayStatus.PLAYING));
    }
}
