package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** The home list follows the account: a device another phone added shows after a pull on the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeListRefreshTest {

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
    public void pullShowsDeviceAddedElsewhere() throws Exception {
        String account = StartSupport.signIn(standIn);
        String first = StartSupport.addDevice(standIn, account);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains(first)));

        String second = StartSupport.addStation(standIn, account);
        View list = home.findViewById(R.id.cameralist_elv);
        assertTrue("the first load never ended", StartSupport.idleUntil(() -> {
            StartSupport.pull(list);
            return StartSupport.describe(main).contains(second);
        }));
    }

    @Test
    public void singleDeviceOpensItsChannels() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains(serial)));

        ExpandableListView list = ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_elv)).getRefreshableView();
        assertTrue("the only device stays closed", StartSupport.idleUntil(() -> list.isGroupExpanded(0)));
    }
}
