/*
 * Registers a new account through the app's register screens and checks that it exists on a
 * CloudStandIn. The form first opens a mail tip screen for a result, and the test answers it with
 * RESULT_OK itself. The test then waits for the verification tip screen and expects standIn to
 * have issued a code by then. The code is typed into the code screen. Success means a return to
 * the splash screen plus a direct sign-in on standIn with the chosen password.
 */
package be.quanovik.accesscontrol.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.splash.SplashActivity;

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

/** Registering through the register screens: mail code requested, code entered, account on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterAccountTest {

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
    public void registerCreatesAccountAndReturnsToSplash() throws Exception {
        String account = "register-" + UUID.randomUUID() + "@example.com";
        String password = "Secret123";
        RegisterAccountActivity form = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.email_et)).setText(account);
        ((EditText) form.findViewById(R.id.password_et)).setText(password);
        form.findViewById(R.id.next_tv).performClick();
        // The form starts the tip screen for a result, and this takes that recorded request so a
        // result can be played back to it.
        Intent tip = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(RegisterSendEmailTipActivity.class.getName(), tip.getComponent().getClassName());
        // This plays the user's confirmation back into the form's result handling, which is what
        // moves the flow on to requesting the code.
        shadowOf(form).receiveResult(tip, Activity.RESULT_OK, null);

        Intent[] next = new Intent[1];
        assertTrue("no code screen", StartSupport.idleUntil(() -> (next[0] = StartSupport.nextScreen(form, RegisterVerificationTipActivity.class)) != null));
        // Checked before the code screen opens, because the code must already exist on standIn for
        // the later step to type it in.
        assertNotNull("no code sent", standIn.lastCode(account));
        RegisterVerificationTipActivity sent = Robolectric.buildActivity(RegisterVerificationTipActivity.class, next[0]).setup().get();
        sent.findViewById(R.id.next_tv).performClick();
        // The Intent is read at once, without idling, because the tip screen's button is expected
        // to start the code screen directly.
        Intent codeIntent = StartSupport.nextScreen(sent, RegisterVerificationCodeActivity.class);
        RegisterVerificationCodeActivity code = Robolectric.buildActivity(RegisterVerificationCodeActivity.class, codeIntent).setup().get();
        ((EditText) code.findViewById(R.id.code_et)).setText(standIn.lastCode(account));
        code.findViewById(R.id.next_tv).performClick();

        assertTrue("no return to splash", StartSupport.idleUntil(() -> StartSupport.nextScreen(code, SplashActivity.class) != null));
        assertTrue(StartSupport.canSignIn(standIn, account, password));
    }
}
