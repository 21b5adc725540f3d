package be.quanovik.accesscontrol;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/**
 * The start command (not part of the normal test run): starts the stand-in cloud server, points the
 * app's domain setting at it, launches the Application and SplashActivity under Robolectric and
 * follows each screen that opens, printing what it shows; saves target/start-screen.png of the last.
 * With -Dstart.session=true it first registers an account on the stand-in and stores its credentials,
 * so that the splash screen logs in.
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
        if (Boolean.getBoolean("start.session")) {
            String account = "start-" + UUID.randomUUID() + "@example.com";
            String password = "pw-" + UUID.randomUUID();
            StartSupport.registerAccount(standIn, account, password);
            StartSupport.storeCredentials(account, password);
            System.out.println("stored session for " + account);
        }
        List<Activity> screens = StartSupport.launchAndFollow(6);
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
