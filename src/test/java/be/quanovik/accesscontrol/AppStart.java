package be.quanovik.accesscontrol;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import be.quanovik.accesscontrol.call.CallActivity;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.CloudStandIn;

/**
 * The start command (not part of the normal test run): starts the stand-in cloud server, points the
 * app's domain setting at it, launches the Application and SplashActivity under Robolectric and
 * follows each screen that opens, printing what it shows; saves target/start-screen.png of the last.
 * With -Dstart.session=true it first registers an account on the stand-in and stores its credentials,
 * so that the splash screen logs in; with -Dstart.ring=true as well, once the main screen is up a door
 * station is added to the account and rings, its push goes to the app's messaging service, and the call
 * screen the app opens is followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
        System.out.println("cloud stand-in at " + standIn.baseUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void start() throws Exception {
        String account = null;
        if (Boolean.getBoolean("start.session")) {
            account = "start-" + UUID.randomUUID() + "@example.com";
            StartSupport.registerAccount(standIn, account, StartSupport.PASSWORD);
            StartSupport.storeCredentials(account, StartSupport.PASSWORD);
            System.out.println("stored session for " + account);
        }
        List<Activity> screens = StartSupport.launchAndFollow(6);
        if (account != null && Boolean.getBoolean("start.ring")) {
            String serial = StartSupport.addDevice(standIn, account);
            standIn.ring(serial);
            System.out.println("door station " + serial + " rings");
            Activity last = screens.get(screens.size() - 1);
            FirebaseMessagingService.deliver(last.getApplication(), standIn.lastPush(account));
            Intent[] call = new Intent[1];
            if (StartSupport.idleUntil(() -> (call[0] = StartSupport.nextScreen(last, CallActivity.class)) != null)) {
                // The ringtone plays through Robolectric's media player, which needs to know the sound's length.
                ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
                screens.add(Robolectric.buildActivity(CallActivity.class, call[0]).setup().get());
            }
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (Activity screen : screens) {
            System.out.print(StartSupport.describe(screen));
        }
        File png = new File("target/start-screen.png");
        if (StartSupport.screenshot(screens.get(screens.size() - 1), png)) {
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }
}
