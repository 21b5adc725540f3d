/*
 * Drives the message screens under Robolectric against one CloudStandIn shared by the class,
 * checking that check-mode actions reach the cloud and show up in the list and the main tab's
 * badge. Each test signs in, adds a device and raises alarms or a message through the
 * CloudStandIn, then builds a tab activity and reaches the screens it embeds through
 * getLocalActivityManager().getCurrentActivity(). The looper is paused, so every expectation on
 * the cloud or the views is polled with StartSupport.idleUntil instead of being read once.
 * loadedAlarms waits until the list holds this account's alarms before any row is clicked, so that
 * row 0 is known to be the newest.
 */
package com.hikvision.hikconnect.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/**
 * An alarm selected in the message tab's check mode is marked read, then deleted, on the cloud; the other stays.
 * The main tab's message badge counts the unread alarms and falls as one is marked read. The leave-message tab
 * offers Edit once it lists a message (its Delete shows only after Edit), and deletes a checked one on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AlarmDeleteTest {

    // Set before the first test and stopped after the last, so all tests share its accounts and
    // data; each test first signs in and adds a device of its own.
    private static CloudStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StartSupport.startStandIn();
    }

    // Runs once after every test of the class has finished.
    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void selectedAlarmIsReadThenDeleted() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // The alarm raised later is the newer one, which the list shows in row 0.
        String older = standIn.alarm(serial, 2);
        String newer = standIn.alarm(serial, 3);
        MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        // The alarm list lives in MessageActivity, the activity the tab currently embeds.
        MessageActivity messages = (MessageActivity) tab.getLocalActivityManager().getCurrentActivity();
        ListView list = loadedAlarms(messages, 2, newer);

        // Edit puts the list into check mode, so the row click that follows selects row 0 instead
        // of opening the alarm on its own page.
        tab.findViewById(R.id.edit_btn).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        messages.findViewById(R.id.read_text_button).performClick();
        // Status 1 is read; the older alarm must still report 0, showing that only the checked
        // alarm was sent.
        assertTrue("not marked read", StartSupport.idleUntil(() -> standIn.alarmReadStatus(newer) == 1));
        assertEquals(0, standIn.alarmReadStatus(older));

        // Check mode is entered again for the delete, and row 0 is still the newer alarm because
        // the list is expected to keep its order after marking read.
        tab.findViewById(R.id.edit_btn).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        messages.findViewById(R.id.del_text_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Status -1 means the cloud no longer has the alarm; also waiting for one row left proves
        // the list dropped it, not just the cloud.
        assertTrue("not deleted", StartSupport.idleUntil(() -> standIn.alarmReadStatus(newer) == -1 && list.getAdapter().getCount() == 1));
        assertEquals(0, standIn.alarmReadStatus(older));
    }

    @Test
    public void unreadCountFallsOnMarkRead() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.alarm(serial, 2);
        String newer = standIn.alarm(serial, 3);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The message tab embeds MessageTabActivity in MainTabActivity, and that in turn embeds
        // MessageActivity, so two local activity managers are walked.
        main.findViewById(R.id.tab_message_layout).performClick();
        MessageTabActivity tab = (MessageTabActivity) main.getLocalActivityManager().getCurrentActivity();
        ListView list = loadedAlarms((MessageActivity) tab.getLocalActivityManager().getCurrentActivity(), 2, newer);
        // The unread badge sits on the main tab; with both alarms unread it must be visible and
        // read "2".
        TextView badge = main.findViewById(R.id.message_no_tv);
        assertTrue("unread count " + badge.getText(), StartSupport.idleUntil(
                () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2")));

        tab.findViewById(R.id.edit_btn).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        tab.getLocalActivityManager().getCurrentActivity().findViewById(R.id.read_text_button).performClick();
        assertTrue("not marked read", StartSupport.idleUntil(() -> standIn.alarmReadStatus(newer) == 1));
        // One alarm read takes the badge from 2 to 1.
        assertTrue("unread count " + badge.getText(), StartSupport.idleUntil(() -> badge.getText().toString().equals("1")));

        // The older alarm is still unread; marking the newer one read a second time leaves the count at one.
        tab.findViewById(R.id.edit_btn).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        tab.getLocalActivityManager().getCurrentActivity().findViewById(R.id.read_text_button).performClick();
        // The latest dialog, shown while the request runs, going away marks its end; only then is
        // the badge read once, and it must still say 1.
        assertTrue("still marking", StartSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue("unread count " + badge.getText(), badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
    }

    @Test
    public void leaveMessageTabEditsAndDeletes() throws Exception {
        // The message id returned here is what leaveMessageStatus is asked about later.
        String message = standIn.leaveMessage(StartSupport.addDevice(standIn, StartSupport.signIn(standIn)));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_message_layout).performClick();
        MessageTabActivity tab = (MessageTabActivity) main.getLocalActivityManager().getCurrentActivity();
        // Selecting the leave-message tab replaces the activity the tab embeds, so it is fetched
        // after the click.
        tab.findViewById(R.id.leave_message_tab).performClick();
        Activity leave = tab.getLocalActivityManager().getCurrentActivity();
        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) leave.findViewById(R.id.message_list)).getRefreshableView();
        // Edit belongs to MessageTabActivity and serves both tabs; it must be visible once the
        // list holds its one message.
        View edit = tab.findViewById(R.id.edit_btn);
        assertTrue("no edit", StartSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && edit.getVisibility() == View.VISIBLE));
        assertFalse("delete shown before edit", leave.findViewById(R.id.del_button).isShown());

        edit.performClick();
        list.getAdapter().getView(0, null, list).performClick();
        leave.findViewById(R.id.del_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // As with alarms, -1 is the status the cloud reports for a message it no longer holds.
        assertTrue("not deleted", StartSupport.idleUntil(() -> standIn.leaveMessageStatus(message) == -1));
    }

    /**
     * The message screen's alarm list once it shows the given number of alarms, the newest first (the alarms
     * of an account signed in before stay in the app's alarm store until this account's page is loaded).
     */
    private static ListView loadedAlarms(MessageActivity messages, int count, String newest) throws InterruptedException {
        // The pull-to-refresh wrapper holds the ListView, which carries the adapter.
        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) messages.findViewById(R.id.message_list)).getRefreshableView();
        // The alarmId of row 0 is checked as well as the count: with count 2, a leftover list of
        // two other alarms fails until this account's page replaces it.
        assertTrue("alarms not loaded", StartSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && newest.equals(((AlarmLogInfoEx) list.getAdapter().getItem(0)).alarmId)));
        return list;
    }
}
