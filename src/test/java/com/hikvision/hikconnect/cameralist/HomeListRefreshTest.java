/*
 * Three checks of the home device list inside the main tab. A device added to the account on
 * standIn after the list has loaded must appear after a pull. A single device's group must open by
 * itself. A leftward swipe on a row must slide it open to its menu. Each test signs in again, adds
 * its device on standIn, builds MainTabActivity and waits until the first load shows the serial
 * before it acts.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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

    // Shared by the class: set in startStandIn before any test and stopped in stopStandIn after
    // the last.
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
        // The first load has to show the first device before the second one is added, so the
        // second can only arrive through a pull.
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains(first)));

        String second = StartSupport.addStation(standIn, account);
        View list = home.findViewById(R.id.cameralist_elv);
        // The pull sits inside the condition, so it is repeated each time the condition is checked
        // until the second serial shows.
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

        // The refreshable wrapper is unwrapped to the ExpandableListView that holds the groups.
        ExpandableListView list = ((PullToRefreshExpandableListView) home.findViewById(R.id.cameralist_elv)).getRefreshableView();
        // Group 0 is the only device, and the wait fails if it never expands.
        assertTrue("the only device stays closed", StartSupport.idleUntil(() -> list.isGroupExpanded(0)));
    }

    @Test
    public void swipeOnRowOpensItsMenu() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains(serial)));

        // a finger drawn leftward by the menu's width over the row's name, where no view of the row takes the press
        View row = home.findViewById(R.id.swipe_camera_list_item);
        View menu = row.findViewById(R.id.swipe_click_layout);
        // x is set one pixel inside the right edge of the container that holds the name text.
        View names = (View) row.findViewById(R.id.name_tv).getParent();
        // y is halfway down the row.
        float x = names.getRight() - 1, y = row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five MOVE steps, each a fifth of the menu width and 10 ms apart, end one full menu width
        // left of the start, and the UP at 60 ms is at that same point; for example, a width of
        // 200 gives x-40, x-80, x-120, x-160 and x-200.
        for (int step = 1; step <= 5; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x - step * menu.getWidth() / 5f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - menu.getWidth(), y, 0));
        // A zero width would turn the swipe into a tap and make the expected translation zero, so
        // the width is checked before the result.
        assertTrue("menu has no width", menu.getWidth() > 0);
        // The row counts as open when its content view has moved left by exactly the menu's width.
        assertTrue("row stays closed", StartSupport.idleUntil(() ->
                row.findViewById(R.id.camera_list_item).getTranslationX() == -menu.getWidth()));
    }
}
