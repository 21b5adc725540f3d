/*
 * Registers an account on the CloudStandIn and opens MigrationActivity with only the user name and
 * password extras, as a restored screen would have them. The loop over the attached fragments
 * clicks the agreement's agree button at once and keeps the statement fragment, whose agree button
 * is clicked after the loop, so the agreement always goes first. The transfer counts as done once
 * the latest toast equals the tran_success string.
 */
package com.hikvision.hikconnect.policy;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;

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

/** The migration statement: Agree sends the transfer and signs in again, also when the process holds no login answer (a restored screen). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StatementAgreeTest {

    /**
     * Started once for the class and stopped after its last test.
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
    public void agreeWithoutLoginAnswerTransfers() throws Exception {
        // A random UUID keeps the address unused on the CloudStandIn, which the class shares.
        String account = "migrate-" + UUID.randomUUID() + "@example.com";
        StartSupport.registerAccount(standIn, account, StartSupport.PASSWORD);
        // As LoadingActivity.openMigration opens it.
        Intent intent = new Intent().putExtra(MigrationActivity.usernameKey, account).putExtra(MigrationActivity.passwordKey, StartSupport.PASSWORD);
        MigrationActivity migration = Robolectric.buildActivity(MigrationActivity.class, intent).setup().get();
        // Stays null if no StatementFragment is attached; the click after the loop then throws a
        // NullPointerException.
        StatementFragment statement = null;
        for (Fragment fragment : migration.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AgreementFragment) {
                fragment.requireView().findViewById(R.id.agree_btn).performClick();
            } else if (fragment instanceof StatementFragment) {
                statement = (StatementFragment) fragment;
            }
        }
        statement.requireView().findViewById(R.id.agree_btn).performClick();

        // Polled, since the transfer and the new sign-in finish only as the paused looper is
        // idled.
        assertTrue("not transferred", StartSupport.idleUntil(() -> migration.getString(R.string.tran_success).equals(ShadowToast.getTextOfLatestToast())));
    }
}
