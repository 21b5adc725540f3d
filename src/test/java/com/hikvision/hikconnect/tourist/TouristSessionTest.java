/*
 * Checks the tourist login started from the home page against a CloudStandIn server. After the
 * tourist button is tapped, the tests wait for LocalInfo to report a logged-in session. They then
 * keep both the looper and real time moving for about three seconds, so requests fired after login
 * can finish. The first test expects the session to survive and the tourist's name to show on the
 * More tab. The second goes from More through the upgrade button and the protocol dialog to the
 * upgrade screen, where asking for a code opens the area picker.
 */
package com.hikvision.hikconnect.tourist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.localmgt.main.LocalMgtActivity;
import com.hikvision.hikconnect.main.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;
import unnamed.LocalInfo;

/** A tourist login from the home page stays signed in: its requests carry the tourist's session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class TouristSessionTest {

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
    public void touristStaysSignedIn() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.tourist_login_btn).performClick();
        // The login finishes on the looper, so hasLoggedInSession is polled; the test fails if it
        // is still false when idleUntil gives up.
        assertTrue("no tourist login", StartSupport.idleUntil(LocalInfo::hasLoggedInSession));
        String tourist = LocalInfo.getInstance().getTouristUsername();
        // An empty name would make the later contains check on the More tab pass trivially, so it
        // is ruled out here.
        assertFalse("no tourist name", tourist.isEmpty());

        // the requests that follow the login (each a second of looper time) leave the session in place
        for (int i = 0; i < 30; i++) {
            // An always-true condition makes idleUntil just run what is queued now, and the 100 ms
            // sleep lets background work post more. Thirty rounds give about three seconds of wall
            // time.
            StartSupport.idleUntil(() -> true);
            Thread.sleep(100);
        }
        assertTrue("signed out", LocalInfo.hasLoggedInSession());
        main.findViewById(R.id.tab_more_layout).performClick();
        // The message carries the described view tree, so a failure shows what the More tab held
        // instead of the name.
        assertTrue("More shows " + StartSupport.describe(main), StartSupport.idleUntil(() -> StartSupport.describe(main).contains(tourist)));
    }

    @Test
    public void upgradeWithoutStoredAreaAsksForArea() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tourist_login_btn).performClick();
        assertTrue("no tourist login", StartSupport.idleUntil(LocalInfo::hasLoggedInSession));
        for (int i = 0; i < 30; i++) {
            StartSupport.idleUntil(() -> true);
            Thread.sleep(100);
        }
        main.findViewById(R.id.tab_more_layout).performClick();
        // The More tab is hosted in the LocalActivityManager, and the FragmentActivity cast below
        // relies on this check having passed.
        assertTrue("no More tab", StartSupport.idleUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof LocalMgtActivity));
        FragmentActivity more = (FragmentActivity) main.getLocalActivityManager().getCurrentActivity();
        more.findViewById(R.id.become_official_btn).performClick();
        StartSupport.idleUntil(() -> true);
        // The protocol dialog is a DialogFragment found by its tag once the idle pass has let the
        // fragment be added. Its agree button starts the upgrade screen.
        DialogFragment protocols = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("show protocols");
        protocols.getDialog().findViewById(R.id.agreee_btn).performClick();
        Intent opened = StartSupport.nextScreen(more, TouristUpgradeActivity.class);
        assertNotNull("no upgrade screen", opened);

        // no area stored: get-code with a phone number opens the area picker
        Activity upgrade = Robolectric.buildActivity(TouristUpgradeActivity.class, opened).setup().get();
        // One idle pass lets the new screen's queued work run before the phone field is filled.
        StartSupport.idleUntil(() -> true);
        ((EditText) upgrade.findViewById(R.id.phone_et)).setText("470123456");
        upgrade.findViewById(R.id.get_ver_code_btn).performClick();
        assertNotNull("no area picker", StartSupport.nextScreen(upgrade, AreaSelectionActivity.class));
    }
}
