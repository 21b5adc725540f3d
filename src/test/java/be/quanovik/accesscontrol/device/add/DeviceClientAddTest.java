package be.quanovik.accesscontrol.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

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

/** The device client's add-by-serial, from its home page. */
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
    public void serialFromHomePageOpensSerialSearch() throws Exception {
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(StartSupport.idleUntil(() -> home.findViewById(R.id.add_local_tv) != null));

        home.findViewById(R.id.add_local_tv).performClick();
        Intent added = StartSupport.nextScreen(main, AddDeiceHomeActivity.class);
        assertNotNull("the home page opened no add screen", added);
        AddDeiceHomeActivity add = Robolectric.buildActivity(AddDeiceHomeActivity.class, added).setup().get();
        // The registration picker: the serial (DDNS) way.
        add.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.reg_type_hiddns_layout).performClick();
        StartSupport.idleUntil(() -> !picker.isShowing());
        ((EditText) add.findViewById(R.id.deviceedit_serno_editview)).setText("Q12345678");
        ((TitleBar) add.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();

        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no serial search", search);
        assertEquals(SeriesNumSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Q12345678", search.getStringExtra("SerialNo"));
        assertEquals(1, search.getIntExtra("type", 0));
    }
}
