package be.quanovik.accesscontrol.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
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

/** The device client's add-by-serial, from its home page's add menu to the serial check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceClientAddTest {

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
    public void serialFromHomeAddMenuIsSearched() throws Exception {
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();

        // The add menu under the home page's add button, and its manual-add entry (the second, after scanning).
        home.findViewById(R.id.myAddCamera).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView methods = menu.getContentView().findViewById(R.id.lv_scanlist);
        assertTrue(StartSupport.idleUntil(() -> methods.getChildCount() > 1));
        methods.performItemClick(methods.getChildAt(1), 1, 1);
        Intent added = StartSupport.nextScreen(main, AddDeiceHomeActivity.class);
        assertNotNull("the add menu opened no add screen", added);

        AddDeiceHomeActivity add = Robolectric.buildActivity(AddDeiceHomeActivity.class, added).setup().get();
        ((EditText) add.findViewById(R.id.deviceedit_serno_editview)).setText("Q12345678");
        ((TitleBar) add.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        Intent search = StartSupport.nextScreen(add, SeriesNumSearchActivity.class);
        assertNotNull("no serial search", search);
        assertEquals("Q12345678", search.getStringExtra("SerialNo"));

        // The serial check searches the cloud at once and shows the device found, ready to add.
        SeriesNumSearchActivity check = Robolectric.buildActivity(SeriesNumSearchActivity.class, search).setup().get();
        assertTrue(StartSupport.idleUntil(() -> check.findViewById(R.id.cameraListLy).getVisibility() == View.VISIBLE));
        assertEquals("Q12345678", ((TextView) check.findViewById(R.id.deviceName)).getText().toString());
        assertEquals(View.VISIBLE, check.findViewById(R.id.addBtn).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.tvStatus).getVisibility());
    }
}
