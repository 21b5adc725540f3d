/*
 * signInShowsAccount registers a fresh account on a CloudStandIn started once for the class. It
 * opens LoginActivity from the More tab of a MainTabActivity and signs in there. It then brings
 * the main screen back through its controller and reads both tabs through StartSupport.describe.
 * The main screen is paused and stopped while the login screen is up and restarted after the login
 * finishes, as when a screen is covered and uncovered. wrongPasswordClosesWaitingDialog builds
 * LoginActivity directly and checks that a failed sign-in shows a toast and ends loading.
 */
package com.hikvision.hikconnect.localmgt.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.pre.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/**
 * A sign-in from the More tab: back on the main screen, the home page offers to add a device to the
 * account (it has none yet) and the More tab shows the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class MoreTabSignInTest {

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
    public void signInShowsAccount() throws Exception {
        // System.nanoTime gives each run a new address, so registration does not meet an account
        // left by an earlier run.
        String account = "more-" + System.nanoTime() + "@example.com";
        StartSupport.registerAccount(standIn, account, StartSupport.PASSWORD);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        main.findViewById(R.id.tab_more_layout).performClick();
        // The More tab is a child activity in the LocalActivityManager; its login button starts
        // LoginActivity, whose intent nextScreen returns.
        Activity more = main.getLocalActivityManager().getCurrentActivity();
        more.findViewById(R.id.login_btn).performClick();
        Intent opened = StartSupport.nextScreen(more, LoginActivity.class);
        assertNotNull("no login screen", opened);

        // The main screen is paused and stopped as if covered; restart().resume() below revives
        // the same instance, so main still refers to it.
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText(StartSupport.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Success is judged by LoginActivity finishing itself after the sign-in.
        assertTrue("not signed in", StartSupport.idleUntil(login::isFinishing));
        controller.restart().resume();

        // The add-device offer is expected because the account was just registered and holds no
        // devices.
        String addDevice = main.getString(R.string.kAddDevice);
        assertTrue("home shows " + StartSupport.describe(main), StartSupport.idleUntil(() -> StartSupport.describe(main).contains(addDevice)));
        // The home tab is what shows on return, so the More tab is opened again to find the
        // account there.
        main.findViewById(R.id.tab_more_layout).performClick();
        assertTrue("More shows " + StartSupport.describe(main), StartSupport.idleUntil(() -> StartSupport.describe(main).contains(account)));
    }

    @Test
    public void wrongPasswordClosesWaitingDialog() throws Exception {
        // The account is registered with the right password, so only the password typed below is
        // wrong.
        String account = "wrong-" + System.nanoTime() + "@example.com";
        StartSupport.registerAccount(standIn, account, StartSupport.PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText("Wrong1234");
        login.findViewById(R.id.login_btn).performClick();
        // Any toast counts as the error; its text is not checked.
        assertTrue("no error shown", StartSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        // isLoading being false after the toast shows that the waiting dialog was also taken down
        // on the failure path.
        assertFalse("waiting dialog left up", login.isLoading());
    }
}
