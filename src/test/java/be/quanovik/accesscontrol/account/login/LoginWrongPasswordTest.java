/*
 * Checks that a failed sign-in keeps the user on the login screen. An account is registered on a
 * CloudStandIn with one password, and the login form is filled with another. The test then waits
 * for the password field's error text and checks that no main screen was started. The looper is
 * paused, so replies only reach the screen while StartSupport.idleUntil idles it.
 */
package be.quanovik.accesscontrol.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.main.MainActivity;
import be.quanovik.accesscontrol.widget.MessageEditTextLayout;

import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** Signing in with a wrong password shows the password error and opens no other screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginWrongPasswordTest {

    /**
     * Shared by every test in the class: it is started once before them and stopped once after.
     */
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
    public void wrongPasswordShowsErrorAndStaysOnLogin() throws Exception {
        // A random UUID makes the address unique, so repeated runs against the same standIn never
        // collide with an existing account.
        String account = "login-" + UUID.randomUUID() + "@example.com";
        StartSupport.registerAccount(standIn, account, "right-password");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.email_et)).setText(account);
        ((EditText) activity.findViewById(R.id.password_et)).setText("wrong-password");
        activity.findViewById(R.id.login_tv).performClick();

        MessageEditTextLayout passwordLayout = activity.findViewById(R.id.password_et_layout);
        // The test cannot read the error right after the click and must wait for it; if it never
        // appears, idleUntil returns false and the assertion fails with this message.
        assertTrue("no error shown", StartSupport.idleUntil(() -> passwordLayout.getmInfo() != null));
        assertEquals(activity.getString(R.string.login_password_error_niko), passwordLayout.getmInfo());
        assertNull(StartSupport.nextScreen(activity, MainActivity.class));
    }
}
