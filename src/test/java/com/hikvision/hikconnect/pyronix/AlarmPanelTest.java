/*
 * Drives the app's screens under Robolectric, with the looper paused, against one CloudStandIn
 * server shared by the class. The first test signs in and adds a panel through the add screen's
 * registration-type popup. It waits for the panel to appear on the home list and taps its row. It
 * then passes the user-code screen and walks from the panel's area list into its input list. Each
 * hop uses open, which builds the activity from the intent the previous screen started, so the
 * steps only work in this order. The second test checks only that the serial field keeps
 * mixed-case text once the panel type is chosen.
 */
package com.hikvision.hikconnect.pyronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.TitleBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/**
 * An alarm panel added by hand on the home page's add screen opens from its row with the panel's
 * user code (1234, the library stand-in's panel) and shows its areas; an input tapped on its
 * inputs list shows bypassed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AlarmPanelTest {

    // Set in startStandIn before any test and stopped after all of them, so both tests talk to the
    // same server instance.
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
    public void panelAddedByHandOpensWithUserCodeAndBypassesInput() throws Exception {
        // Signing in comes before MainTabActivity is built, so the home page is set up after the
        // sign-in.
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The home tab is an activity hosted in MainTabActivity's LocalActivityManager; its views,
        // not the tab host's, hold the device row tapped further down.
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // StartSupport.addMenu yields the intent for the add screen from menu item 1, and the
        // activity is built from that intent rather than launched.
        AddDeiceHomeActivity add = Robolectric.buildActivity(AddDeiceHomeActivity.class,
                StartSupport.addMenu(main, home, 1, AddDeiceHomeActivity.class)).setup().get();
        // Tapping the registration-type row opens a popup window. The panel option is looked up in
        // the application shadow's latest popup, so this lookup must follow the click directly.
        add.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reg_type_pryonix_layout).performClick();
        ((EditText) add.findViewById(R.id.deviceedit_serno_editview)).setText("P1234567");
        ((EditText) add.findViewById(R.id.deviceedit_devicename_editview)).setText("Home alarm");
        ((TitleBar) add.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        // The title bar's right action saves the device. The list only changes once queued work
        // runs, so idleUntil advances the paused looper until the described view tree contains the
        // new name.
        assertTrue("not listed", StartSupport.idleUntil(() -> StartSupport.describe(main).contains("Home alarm")));

        View row = home.findViewById(R.id.swipe_camera_list_item);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at (10, 10) reach the row's own touch handling,
        // not just a click listener.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // If the row tap started no verification screen, open fails the test with the message "no
        // VerifyUserOneActivity".
        VerifyUserOneActivity verify = open(home, VerifyUserOneActivity.class);
        ((EditText) verify.findViewById(R.id.usercode_name_et)).setText("1234");
        ((EditText) verify.findViewById(R.id.pwd_name_et)).setText("Panel123");
        ((TitleBar) verify.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();

        // The areas, then the rows of the inputs and the outputs.
        PyronixMainActivity panel = open(verify, PyronixMainActivity.class);
        ListView areas = panel.findViewById(R.id.pyronix_main_lv);
        // More than two rows must be present, because the second-to-last row is opened below and
        // the first is read as an area that must show Disarmed.
        assertTrue("no areas", StartSupport.idleUntil(() -> areas.getChildCount() > 2));
        assertEquals("Disarmed", ((TextView) areas.getChildAt(0).findViewById(R.id.state_tv)).getText().toString());
        // With N rows the inputs row is N - 2; for example, with 4 rows, row 2 is clicked and the
        // last row is left alone.
        int inputsRow = areas.getChildCount() - 2;
        // performItemClick takes the row view, its position and its id; the position is passed as
        // the id too.
        areas.performItemClick(areas.getChildAt(inputsRow), inputsRow, inputsRow);

        PyronixInputListActivity inputs = open(panel, PyronixInputListActivity.class);
        ListView list = inputs.findViewById(R.id.pyronix_input_lv);
        assertTrue("no inputs", StartSupport.idleUntil(() -> list.getChildCount() > 0));
        // The first input is tapped. The lambda re-reads child 0 on each poll, so a row rebuilt
        // after the state change is still checked for Bypassed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue("not bypassed", StartSupport.idleUntil(() ->
                "Bypassed".equals(((TextView) list.getChildAt(0).findViewById(R.id.state_tv)).getText().toString())));
    }

    @Test
    public void pyronixSerialKeepsLowercaseLetters() throws Exception {
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AddDeiceHomeActivity add = Robolectric.buildActivity(AddDeiceHomeActivity.class, StartSupport.addMenu(main,
                main.getLocalActivityManager().getCurrentActivity(), 1, AddDeiceHomeActivity.class)).setup().get();
        add.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reg_type_pryonix_layout).performClick();
        // After the panel type is picked, the serial must come back exactly as typed, mixing upper
        // and lowercase letters with digits.
        EditText serial = add.findViewById(R.id.deviceedit_serno_editview);
        serial.setText("Pa12b34c");
        assertEquals("Pa12b34c", serial.getText().toString());
    }

    /** The screen the activity started, of the given type, set up. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // A null intent is treated as the expected screen never having been started, and the test
        // fails with the type's simple name.
        Intent opened = StartSupport.nextScreen(from, type);
        assertNotNull("no " + type.getSimpleName(), opened);
        // The activity is built from the captured intent and taken through setup, so its extras
        // reach it as they would in a real start.
        return Robolectric.buildActivity(type, opened).setup().get();
    }
}
