/*
 * Walks the add-device flow for a second door station through seven screens: units, scan intro, QR
 * capture, loading, settings, language and time, and complete. The helper open waits for each
 * screen's Intent and builds the next activity from it. Its failure message includes the latest
 * toast text. The test feeds the capture screen a decoded label directly. It then checks that the
 * settings page shows the values standIn holds and that the bell name shown there is what standIn
 * stores.
 */
package be.quanovik.accesscontrol.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.qrcode.QrCodeCaptureActivity;
import be.quanovik.accesscontrol.setting.manage.SettingsAddOrRemoveActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/**
 * A second door station added from the units screen by its QR code: the station's settings, as the
 * stand-in first holds them, are saved unchanged, and the language and time step completes the add.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceAddByQrCodeTest {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * Returns the started screen after setup, or fails the test when idleUntil gives up without
     * from having started it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue("no " + type.getSimpleName() + "; toast: " + ShadowToast.getTextOfLatestToast(), StartSupport.idleUntil(
                () -> (next[0] = StartSupport.nextScreen(from, type)) != null));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void scannedStationKeepsDefaultsAndCompletes() throws Exception {
        // Adds a first station so that the one scanned below is the account's second.
        StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // The scan screen's beep plays through Robolectric's media player, which needs to know the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        SettingsAddOrRemoveActivity units = Robolectric.buildActivity(SettingsAddOrRemoveActivity.class).setup().get();
        units.findViewById(R.id.device_layout_2).performClick();
        DeviceAddScanActivity scan = open(units, DeviceAddScanActivity.class);
        scan.findViewById(R.id.next_tv).performClick();
        QrCodeCaptureActivity capture = open(scan, QrCodeCaptureActivity.class);
        // Eight digits taken from the clock give a fresh serial per run. For example, nanoTime
        // 123456789012 leaves 56789012, which gives "Q56789012", while a remainder of 42 gives
        // "Q00000042".
        String serial = String.format("Q%08d", System.nanoTime() % 100000000L);

        // The host's part: the camera's decoder hands the station's label to the screen.
        capture.handleScanResult("SMART\n" + serial + "\nABCDEF\n510-31001");

        // The capture screen opens the loading screen, which in turn opens the settings screen.
        DeviceAddSettingActivity settings = open(open(capture, DeviceAddLoadingActivity.class), DeviceAddSettingActivity.class);
        EditText ringTime = settings.findViewById(R.id.duration_et);
        // The field is filled only once the settings arrive, so an empty field means they have not
        // loaded yet.
        assertTrue("settings not loaded", StartSupport.idleUntil(() -> ringTime.length() > 0));
        assertEquals("10", ringTime.getText().toString());
        settings.findViewById(R.id.next_tv).performClick();
        DeviceLanguageTimeActivity languageTime = open(settings, DeviceLanguageTimeActivity.class);
        // Read after the next screen has opened, so the settings have been submitted by then and
        // the name on standIn must match the field.
        assertEquals(((EditText) settings.findViewById(R.id.bell_name_et)).getText().toString(), standIn.deviceName(serial));
        languageTime.findViewById(R.id.next_tv).performClick();
        open(languageTime, DeviceAddCompleteActivity.class);
    }
}
