/*
 * Adds a device by serial through the add screens, sets its domain and manual port mapping from
 * the completion screen, and checks after a list reload that the device settings reopen the same
 * values. Each screen is built from the Intent that StartSupport.nextScreen returns for the
 * previous one, and addMenu takes entry 1 of the home add menu. A second test checks that a device
 * login saved during one sign-in is not returned after a second sign-in. One standIn is shared by
 * both tests.
 */
package com.hikvision.hikconnect.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.complete.AddDeviceCompleteActivity;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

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
import unnamed.DeviceLoginStore;
import unnamed.DeviceManager;

/**
 * A device added by serial is configured from the completion screen: its domain and manual ports,
 * saved on the port page, are what the cloud lists for it after a reload, and the device settings'
 * DDNS row opens them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class DevicePortSettingTest {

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
    public void portsSavedOnCompletionComeBackInSettings() throws Exception {
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        AddDeiceHomeActivity add = Robolectric.buildActivity(AddDeiceHomeActivity.class,
                StartSupport.addMenu(main, home, 1, AddDeiceHomeActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.deviceedit_serno_editview)).setText("Q20000039");
        ((TitleBar) add.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        SeriesNumSearchActivity check = Robolectric.buildActivity(SeriesNumSearchActivity.class,
                StartSupport.nextScreen(add, SeriesNumSearchActivity.class)).setup().get();
        // The test waits for the add button to be shown instead of clicking it at once.
        assertTrue(StartSupport.idleUntil(() -> check.findViewById(R.id.addBtn).getVisibility() == View.VISIBLE));
        check.findViewById(R.id.addBtn).performClick();
        // The home list showing the serial marks the device as added to the account.
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains("Q20000039")));

        // Configure on the completion screen: a new device has no domain and automatic mapping.
        AddDeviceCompleteActivity complete = Robolectric.buildActivity(AddDeviceCompleteActivity.class,
                StartSupport.nextScreen(check, AddDeviceCompleteActivity.class)).setup().get();
        // The completion screen must offer the DDNS configuration text before its configuration
        // row is clicked.
        assertTrue(StartSupport.describe(complete).contains(complete.getString(R.string.configuration_ddns)));
        complete.findViewById(R.id.configuration_tv).performClick();
        DevicePortInfoActivity port = Robolectric.buildActivity(DevicePortInfoActivity.class,
                StartSupport.nextScreen(complete, DevicePortInfoActivity.class)).setup().get();
        // A new device starts with an empty domain and the self-mapping choice.
        assertEquals("", ((EditText) port.findViewById(R.id.domain_name_edt)).getText().toString());
        assertEquals(port.getString(R.string.self_mapping), ((TextView) port.findViewById(R.id.mapping_select_tv)).getText().toString());
        ((EditText) port.findViewById(R.id.domain_name_edt)).setText("frontdoor39");
        // Item 1 of the mapping dialog is chosen, and the last assertion reads it back as the
        // hand-mapping text.
        port.findViewById(R.id.mapping_select_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) port.findViewById(R.id.server_port_edt)).setText("8100");
        ((EditText) port.findViewById(R.id.http_port_edt)).setText("8180");
        ((EditText) port.findViewById(R.id.username_edt)).setText("admin");
        ((EditText) port.findViewById(R.id.password_edt)).setText(StartSupport.PASSWORD);
        ((TitleBar) port.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        // The port page finishing after the title bar's save click marks the save as done.
        assertTrue("not saved", StartSupport.idleUntil(port::isFinishing));

        // The list reloaded from the cloud; the settings' DDNS row opens what the cloud keeps.
        DeviceInfoEx.HiddnsInfo saved = DeviceManager.getInstance().getDeviceBySerial("Q20000039").hiddnsInfo;
        // The saved HiddnsInfo is compared by reference, so the wait ends only when a pull has put
        // a different object on the device, which shows that the list was reloaded.
        View list = home.findViewById(R.id.cameralist_elv);
        assertTrue("not reloaded", StartSupport.idleUntil(() -> {
            StartSupport.pull(list);
            return DeviceManager.getInstance().getDeviceBySerial("Q20000039").hiddnsInfo != saved;
        }));
        home.findViewById(R.id.setting_iv).performClick();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                StartSupport.nextScreen(home, DeviceSettingActivity.class)).setup().get();
        // The DDNS block must be visible before its click row is used.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.config_ddns_layout).getVisibility());
        settings.findViewById(R.id.config_ddns_click_layout).performClick();
        DevicePortInfoActivity again = Robolectric.buildActivity(DevicePortInfoActivity.class,
                StartSupport.nextScreen(settings, DevicePortInfoActivity.class)).setup().get();
        // All four values are joined with spaces in a single assertion, so a failure shows them
        // side by side.
        assertEquals("frontdoor39 " + port.getString(R.string.hand_mapping) + " 8100 8180",
                ((EditText) again.findViewById(R.id.domain_name_edt)).getText() + " "
                        + ((TextView) again.findViewById(R.id.mapping_select_tv)).getText() + " "
                        + ((EditText) again.findViewById(R.id.server_port_edt)).getText() + " "
                        + ((EditText) again.findViewById(R.id.http_port_edt)).getText());
    }

    @Test
    public void deviceLoginSavedByOneAccountIsNotAnothers() throws Exception {
        StartSupport.signIn(standIn);
        // Saved while the first sign-in is current.
        DeviceLoginStore.getInstance().save("Q20000040", "admin", StartSupport.PASSWORD);
        StartSupport.signIn(standIn);
        // After a second signIn, the same serial must have no stored password.
        assertNull(DeviceLoginStore.getInstance().getPassword("Q20000040"));
    }
}
