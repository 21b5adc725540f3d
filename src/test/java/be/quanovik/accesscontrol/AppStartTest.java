package be.quanovik.accesscontrol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/**
 * The start chain against the stand-in: without a stored session the splash screen opens the
 * login-or-register screen; with one it logs in and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void withoutSessionReachesLoginOrRegister() throws Exception {
        List<Activity> screens = StartSupport.launchAndFollow(3);
        assertEquals("be.quanovik.accesscontrol.account.LoginOrRegisterActivity", afterSplash(screens));
    }

    @Test
    public void withSessionReachesMain() throws Exception {
        String account = "test-" + UUID.randomUUID() + "@example.com";
        String password = "pw-" + UUID.randomUUID();
        StartSupport.registerAccount(standIn, account, password);
        StartSupport.storeCredentials(account, password);
        List<Activity> screens = StartSupport.launchAndFollow(3);
        assertEquals("be.quanovik.accesscontrol.main.MainActivity", afterSplash(screens));
    }

    /** The screen the splash screen opened (the main screen may go on to a notice of its own). */
    private static String afterSplash(List<Activity> screens) {
        assertEquals(StartSupport.APPLICATION, RuntimeEnvironment.getApplication().getClass().getName());
        assertEquals(StartSupport.SPLASH, screens.get(0).getClass().getName());
        return screens.size() > 1 ? screens.get(1).getClass().getName() : "(none)";
    }
}
