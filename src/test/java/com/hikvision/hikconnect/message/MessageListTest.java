/*
 * Raises two alarms on a newly added device, then checks that MessageActivity lists both, each
 * row's text beginning with the device serial and a type name from the app's strings. The row
 * texts go into a set because the test does not depend on their order. Clicking the second row
 * starts MessageImageActivity; the test builds it from the intent that was started and checks its
 * heading.
 */
package com.hikvision.hikconnect.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/** The message list shows the alarms the account's devices raised on the cloud, and opens each on its own page, with no dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageListTest {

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
    public void listShowsStandInAlarms() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.alarm(serial, 4);
        standIn.alarm(serial, 3);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) activity.findViewById(R.id.message_list)).getRefreshableView();
        // Polled because the alarms arrive from the cloud while the looper is paused.
        assertTrue("alarms not loaded", StartSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        ListAdapter adapter = list.getAdapter();
        Set<String> contents = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // getView builds each row from the adapter, so its text can be read without the list
            // being laid out.
            String content = ((TextView) adapter.getView(i, null, list).findViewById(R.id.message_content)).getText().toString();
            assertTrue(content, content.startsWith(serial));
            // Only the text before the first comma is compared; for example a row "S1: X, more" is
            // kept as "S1: X".
            contents.add(content.substring(0, content.indexOf(',')));
        }
        Set<String> expected = new HashSet<>();
        // Both expected texts are built from the app's own strings, so the check holds in any
        // locale.
        expected.add(serial + ": " + activity.getString(R.string.push_event_message));
        expected.add(serial + ": " + activity.getString(R.string.acs_door_state_open));
        assertEquals(expected, contents);

        // The older one, the doorbell alarm, opens on its own page, headed by its type's name.
        adapter.getView(1, null, list).performClick();
        // getNextStartedActivity gives the intent the row click started; Robolectric does not
        // launch it, so the page is built from that intent here.
        MessageImageActivity page = Robolectric.buildActivity(MessageImageActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Doorbell", ((TextView) page.findViewById(R.id.message_type)).getText().toString());
        // The page tells the list the alarm shown is read: no dialog comes up over the list.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
