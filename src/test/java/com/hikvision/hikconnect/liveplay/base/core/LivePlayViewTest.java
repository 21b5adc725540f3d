/*
 * Builds a LivePlayView by hand on MainActivity and gives it a LivePlayControllerImpl and a camera
 * of a device added on the class's shared CloudStandIn. The first test fully sets up the screen,
 * then checks the cover and the loading view after play is clicked. The second test only creates
 * the screen, makes the view active and answers its password dialog. It then waits for the
 * device's stored password to change.
 */
package com.hikvision.hikconnect.liveplay.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.main.MainActivity;

import com.videogo.device.DeviceInfoEx;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;
import unnamed.CameraInfoHolder;
import unnamed.DeviceManager;
import unnamed.LivePlayControllerImpl;

/**
 * A play window made on a screen already shown shows a camera that has no cover yet and the start
 * of its play, and when it asks for the device's password it plays with the password typed in its
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePlayViewTest {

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
    public void cameraWithoutCoverShowsThePlaceholderAndPlayStart() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // The window is built on a screen already shown, as the live list builds its windows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LivePlayView view = new LivePlayView(main);
        // The controller is made with the view it drives and then set on that view, so the two
        // refer to each other.
        view.setPlayController(new LivePlayControllerImpl(view));

        // Channel 1 of the added device, looked up by its serial.
        view.setDeviceCameraInfo(CameraInfoHolder.getOfEzvizChannel(serial, 1));

        assertEquals(View.VISIBLE, view.findViewById(R.id.cover).getVisibility());

        view.findViewById(R.id.play_icon).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_layout).getVisibility());
        // Loading shows 0% right after the click.
        assertEquals("0%", ((TextView) view.findViewById(R.id.loading_text)).getText().toString());
    }

    @Test
    public void confirmedPasswordReachesTheDevice() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // Only create runs here, unlike the full setup in the first test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        LivePlayView view = new LivePlayView(main);
        view.setPlayController(new LivePlayControllerImpl(view));
        view.setDeviceCameraInfo(CameraInfoHolder.getOfEzvizChannel(serial, 1));
        // The view is made active before the audio change, which brings up the password dialog.
        view.setActive(true);

        view.onAudioChanged(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText("Typed4321");
        // As in the image detail dialog, the negative button takes the typed password.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
        // The stored password may change only after queued work runs, so it is polled until it
        // equals the typed one.
        assertTrue("password not used: " + device.getPassword(),
                StartSupport.idleUntil(() -> "Typed4321".equals(device.getPassword())));
    }
}
