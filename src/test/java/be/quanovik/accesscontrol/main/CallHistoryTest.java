/*
 * Signs in, adds a device and has the CloudStandIn ring it twice, all before the main screen is
 * built, so the history tab should load exactly those two calls. The test polls until the tab's
 * list has an adapter reporting two rows. It then renders rows through the adapter directly: row 0
 * must mention the serial, and row 1 must show the missed-call text.
 */
package be.quanovik.accesscontrol.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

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

/** The history page lists the calls the door station made; the one it gave up unanswered for the next shows as missed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CallHistoryTest {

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
    public void historyListsStandInCalls() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        standIn.ring(serial);
        standIn.ring(serial);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.history_tab).performClick();

        // A holder array so the polling lambda can keep the list it found for the checks after the
        // wait.
        ListView[] list = new ListView[1];
        // Each poll repeats the lookup, because the list view and its adapter appear only after
        // the history loads.
        assertTrue("history not loaded", StartSupport.idleUntil(() -> (list[0] = main.findViewById(android.R.id.list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 2));
        // Calling getView with a null convertView inflates a fresh row, so the check does not
        // depend on the ListView having laid out any children.
        TextView row = list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.call_time_tv);
        assertTrue(row.getText().toString(), row.getText().toString().contains(serial));
        assertEquals(main.getString(R.string.call_missed),
                ((TextView) list[0].getAdapter().getView(1, null, list[0]).findViewById(R.id.call_state)).getText().toString());
    }
}
