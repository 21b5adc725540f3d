/*
 * Signs in with one device added, opens the settings menu from the main screen, taps the log-out
 * row and confirms the dialog. It then checks that the login choice screen is started. Three
 * separate stores are checked afterwards: the session key and logged-in flag in LocalInfo, and
 * AppConfig.CURRENT_ACCOUNT. If any one of them is left set, the test fails.
 */
package be.quanovik.accesscontrol.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity;
import be.quanovik.accesscontrol.main.MainActivity;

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
import unnamed.AppConfig;
import unnamed.LocalInfo;

/** The settings menu's log-out row, confirmed, forgets the sign-in (the splash screen's stored login) and returns to the login choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest {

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
    public void logoutRowSignsOut() throws Exception {
        StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_layout).performClick();
        Intent[] next = new Intent[1];
        // The menu may open asynchronously, so the started intent is polled for and kept in
        // next[0].
        assertTrue("no menu", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(main, SettingsMenuActivity.class)) != null));
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class, next[0]).setup().get();

        menu.findViewById(R.id.logout_layout).performClick();
        // The latest dialog shown. The cast expects the confirmation to be an androidx
        // AlertDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no question", ask);
        // Only the positive button confirms the log-out; without this click nothing is cleared.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The login choice must be started from the menu screen itself.
        assertTrue("no login choice", StartSupport.idleUntil(() -> StartSupport.nextScreen(menu, LoginOrRegisterActivity.class) != null));
        assertTrue("stored login kept", TextUtils.isEmpty(LocalInfo.getSessionKey()));
        assertFalse(LocalInfo.hasLoggedInSession());
        assertNull(AppConfig.CURRENT_ACCOUNT.get());
    }
}
