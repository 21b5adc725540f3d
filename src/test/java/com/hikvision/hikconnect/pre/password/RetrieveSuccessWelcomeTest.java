/*
 * Registers an account with a new password, stores the old one as the saved credentials, and opens
 * RetrieveSuccessWelcomeActivity, which signs in with what was saved. The CloudStandIn refuses
 * that sign-in, so the screen is expected to finish, show the auto_login_fail toast and leave its
 * progress view hidden.
 */
package com.hikvision.hikconnect.pre.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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

/** The welcome screen after a password reset signs in with the stored credentials; a refused sign-in is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RetrieveSuccessWelcomeTest {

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
    public void refusedSignInIsReportedAndLeavesTheScreen() throws Exception {
        // A random UUID keeps the account unused on the CloudStandIn, which the class shares.
        String account = "welcome-" + UUID.randomUUID() + "@example.com";
        StartSupport.registerAccount(standIn, account, "new-password");
        // The login screen stored the password typed before the reset.
        StartSupport.storeCredentials(account, "old-password");
        // As RetrievePwdStepThree.goToSuccess opens it.
        Intent intent = new Intent().putExtra("com.videogo.EXTRA_LOGIN_OAUTH", (String) null);
        // The intent carries the OAuth extra as null, so the welcome screen has only the stored
        // credentials to sign in with.
        RetrieveSuccessWelcomeActivity welcome = Robolectric.buildActivity(RetrieveSuccessWelcomeActivity.class, intent).setup().get();

        // isFinishing is passed as the polled condition: the screen closes once the refused
        // sign-in comes back.
        assertTrue("sign-in failure not reported", StartSupport.idleUntil(welcome::isFinishing));
        assertEquals(welcome.getString(R.string.auto_login_fail), ShadowToast.getTextOfLatestToast());
        // The progress view may be gone or invisible; the test checks only that it is not VISIBLE.
        assertTrue(welcome.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
    }
}
