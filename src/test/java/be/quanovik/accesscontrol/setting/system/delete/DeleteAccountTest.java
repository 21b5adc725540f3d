/*
 * Signs in an account with one device and starts deletion from DeleteAccountActivity. It enters
 * the code the CloudStandIn last issued for that account on the verification screen and confirms.
 * It passes when the done screen is started, the account's password no longer signs in, and the
 * device has no owner.
 */
package be.quanovik.accesscontrol.setting.system.delete;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** Deleting the account with the mailed code releases its door station and removes the account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeleteAccountTest {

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
    public void deleteAccountWithCode() throws Exception {
        String account = StartSupport.signIn(standIn);
        String serial = StartSupport.addDevice(standIn, account);
        DeleteAccountActivity start = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        start.findViewById(R.id.delete_account_tv).performClick();

        Intent[] next = new Intent[1];
        // The code screen opens only after the request for a code is answered, so it is polled for
        // and its intent kept in next[0].
        assertTrue("no code screen", StartSupport.idleUntil(
                () -> (next[0] = StartSupport.nextScreen(start, DeleteAccountVerificationActivity.class)) != null));
        DeleteAccountVerificationActivity verify = Robolectric.buildActivity(DeleteAccountVerificationActivity.class, next[0]).setup().get();
        ((EditText) verify.findViewById(R.id.code_et)).setText(standIn.lastCode(account));
        verify.findViewById(R.id.delete_account_tv).performClick();

        assertTrue("no done screen", StartSupport.idleUntil(
                () -> StartSupport.nextScreen(verify, DeleteAccountDoneActivity.class) != null));
        // Signing in with the old password must now fail.
        assertFalse(StartSupport.canSignIn(standIn, account, StartSupport.PASSWORD));
        // Deleting the account must also take the device off it.
        assertNull(standIn.deviceOwner(serial));
    }
}
