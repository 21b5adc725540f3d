/*
 * The first test registers a new account, gives it two stations on the CloudStandIn and stores the
 * credentials, so that SplashActivity signs in by itself and opens MainActivity. The open-lock
 * button must then open MainDoorLocksActivity listing both stations in either order. Tapping the
 * second row must reach the CloudStandIn as exactly one unlock for that station, followed by the
 * success toast. The second test signs in an account with no stations and checks that the same
 * button opens nothing. Both tests share the DeviceManager singleton, so the second waits for its
 * list to be emptied before clicking.
 */
package be.quanovik.accesscontrol.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.splash.SplashActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;
import unnamed.DeviceManager;

/**
 * From the start with a stored session, the main screen loads the account's two door stations; the
 * dashboard's open-lock button lists them and sends the unlock request to the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoorUnlockTest {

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
    public void startLoadsStationsAndOpenLockUnlocks() throws Exception {
        // The random UUID keeps this account distinct from others on the shared CloudStandIn.
        String account = "user-" + UUID.randomUUID() + "@example.com";
        StartSupport.registerAccount(standIn, account, StartSupport.PASSWORD);
        String first = StartSupport.addStation(standIn, account);
        String second = StartSupport.addStation(standIn, account);
        // Only stores the credentials, without signing in here, so the splash screen's own sign-in
        // is what gets tested.
        StartSupport.storeCredentials(account, StartSupport.PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        // opened[0] keeps the captured intent, so MainActivity is built below with whatever extras
        // the splash screen passed.
        assertTrue("no main screen", StartSupport.idleUntil(
                () -> (opened[0] = StartSupport.nextScreen(splash, MainActivity.class)) != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened[0]).setup().get();
        // With two stations the dashboard shows no single station's name.
        assertTrue("stations not loaded", StartSupport.idleUntil(
                () -> main.findViewById(R.id.device_name).getVisibility() == View.GONE));

        main.findViewById(R.id.open_lock_layout).performClick();

        Intent chooser = StartSupport.nextScreen(main, MainDoorLocksActivity.class);
        assertNotNull("no door locks screen", chooser);
        MainDoorLocksActivity locks = Robolectric.buildActivity(MainDoorLocksActivity.class, chooser).setup().get();
        // Row order is not assumed, so the two names are compared as a set. The second row's name
        // is kept because it names the station that must receive the unlock.
        String shown = ((TextView) locks.findViewById(R.id.device_name_2)).getText().toString();
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(Arrays.asList(
                ((TextView) locks.findViewById(R.id.device_name_1)).getText().toString(), shown)));

        locks.findViewById(R.id.device_layout_2).performClick();

        // Exactly one request: a count of 2 from a repeated send would also fail.
        assertTrue("no unlock request", StartSupport.idleUntil(() -> standIn.unlockCount(shown) == 1));
        // The toast text is null until a toast is shown, so its appearance is awaited before
        // comparing the text.
        assertTrue(StartSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(main.getString(R.string.unlocked_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openLockWithoutStationsKeepsDashboard() throws Exception {
        StartSupport.signIn(standIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The manager may still hold stations from an earlier test, so the wait ends only once
        // this account's empty list has replaced them.
        assertTrue("stations left", StartSupport.idleUntil(() -> DeviceManager.getInstance().getDeviceList().isEmpty()));

        main.findViewById(R.id.open_lock_layout).performClick();

        // null means no door-lock screen was started, so the dashboard stays.
        assertNull(StartSupport.nextScreen(main, MainDoorLocksActivity.class));
    }
}
