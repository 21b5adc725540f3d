/*
 * Drives the forgotten-password flow against a CloudStandIn through four screens: login, code, new
 * password and success. At each step the test clicks a button and idles until the next screen's
 * Intent has been started. It then builds that activity from the captured Intent, so the extras
 * carry over. The final checks sign in directly on standIn, proving that the new password works
 * and the old one no longer does.
 */
package be.quanovik.accesscontrol.account.password;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.account.login.LoginActivity;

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

/** Forgotten password: code by mail from the login screen, code checked, new password set on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordResetTest {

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
    public void resetSetsNewPassword() throws Exception {
        // The address is unique per run and registered with the old password that the reset must
        // replace.
        String account = "reset-" + UUID.randomUUID() + "@example.com";
        StartSupport.registerAccount(standIn, account, "OldSecret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_et)).setText(account);
        login.findViewById(R.id.forget_password_tv).performClick();

        // A one-slot array lets the lambdas store the captured Intent, because a local variable
        // assigned inside a lambda would have to be effectively final.
        Intent[] next = new Intent[1];
        assertTrue("no code screen", StartSupport.idleUntil(
                () -> (next[0] = StartSupport.nextScreen(login, PasswordForgottenActivity.class)) != null));
        PasswordForgottenActivity forgotten = Robolectric.buildActivity(PasswordForgottenActivity.class, next[0]).setup().get();
        ((EditText) forgotten.findViewById(R.id.code_et)).setText(standIn.lastCode(account));
        forgotten.findViewById(R.id.next_tv).performClick();

        assertTrue("no reset screen", StartSupport.idleUntil(
                () -> (next[0] = StartSupport.nextScreen(forgotten, PasswordResetActivity.class)) != null));
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, next[0]).setup().get();
        ((EditText) reset.findViewById(R.id.password_et)).setText("NewSecret2");
        reset.findViewById(R.id.confirm_tv).performClick();

        assertTrue("no success screen", StartSupport.idleUntil(
                () -> StartSupport.nextScreen(reset, PasswordResetSuccessActivity.class) != null));
        // Both checks ask standIn rather than the app, so they prove the password changed where
        // accounts are kept.
        assertTrue(StartSupport.canSignIn(standIn, account, "NewSecret2"));
        assertFalse(StartSupport.canSignIn(standIn, account, "OldSecret1"));
    }
}
