/*
 * Covers renaming and deleting a device from the settings screens against the standIn server. The
 * first test renames from DeviceSettingActivity and checks the trimmed name on standIn, in the
 * result Intent and on the home list. It then deletes the device and confirms that the list still
 * refreshes on a pull. The second test deletes from DeviceSettingNewActiviy, reached from the
 * offline Wi-Fi screen, and the third checks the name field's character filter by itself.
 */
package com.hikvision.hikconnect.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.wificonfig.AutoWifiOfflineActivity;
import com.hikvision.hikconnect.devicemgt.setting.DeviceSettingNewActiviy;
import com.hikvision.hikconnect.main.MainTabActivity;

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
 * A device renamed on its settings screen, opened from the home list, is what the cloud keeps and
 * what the list shows at once; deleted there, it leaves the list, which still takes a pull.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class ModifyDeviceNameTest {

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
    public void renameAndDeleteShowOnHomeList() throws Exception {
        String account = StartSupport.signIn(standIn);
        String serial = StartSupport.addDevice(standIn, account);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains(serial)));
        home.findViewById(R.id.setting_iv).performClick();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                StartSupport.nextScreen(home, DeviceSettingActivity.class)).setup().get();
        // The password row must stay hidden for this device, and the message names the case that
        // would be shown wrongly.
        assertFalse("Change password for a device without encryption", settings.findViewById(R.id.modify_password_layout).isShown());
        settings.findViewById(R.id.device_info_layout).performClick();
        ModifyDeviceNameActivity screen = Robolectric.buildActivity(ModifyDeviceNameActivity.class,
                StartSupport.nextScreen(settings, ModifyDeviceNameActivity.class)).setup().get();
        EditText name = screen.findViewById(R.id.name_text);
        // The name field starts out as the serial.
        assertEquals(serial, name.getText().toString());
        // The text has spaces at both ends and is submitted with the keyboard's done action, and
        // the saved name is expected trimmed to Front door.
        name.setText("  Front door ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue("not saved", StartSupport.idleUntil(screen::isFinishing));

        assertEquals("Front door", standIn.deviceName(serial));
        // The result Intent carries the new name under com.videogo.EXTRA_NAME to the screen that
        // opened the rename.
        assertEquals("Front door", shadowOf(screen).getResultIntent().getStringExtra("com.videogo.EXTRA_NAME"));
        // The home list must show the new name without a pull.
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains("Front door")));

        settings.findViewById(R.id.delete_device).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts the delete, and the settings screen finishing marks
        // its end.
        assertTrue("not deleted", StartSupport.idleUntil(settings::isFinishing));
        // A null owner means standIn no longer ties the serial to any account.
        assertNull(standIn.deviceOwner(serial));
        // Checked without a pull, so the list must drop the device straight away.
        assertFalse(StartSupport.describe(main).contains("Front door"));
        // A station added after the delete can only appear through a new refresh, which shows the
        // list still answers a pull.
        String other = StartSupport.addStation(standIn, account);
        View list = home.findViewById(R.id.cameralist_elv);
        assertTrue("the list was left refreshing", StartSupport.idleUntil(() -> {
            StartSupport.pull(list);
            return StartSupport.describe(main).contains(other);
        }));
    }

    @Test
    public void settingsAfterWifiDeleteAsksAndDeletes() throws Exception {
        String account = StartSupport.signIn(standIn);
        String serial = StartSupport.addDevice(standIn, account);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(StartSupport.idleUntil(() -> StartSupport.describe(main).contains(serial)));
        AutoWifiOfflineActivity wifi = Robolectric.buildActivity(AutoWifiOfflineActivity.class,
                new Intent().putExtra("com.videogoEXTRA_SERIAL_NO", serial)).setup().get();
        wifi.findViewById(R.id.done_btn).performClick();
        DeviceSettingNewActiviy settings = Robolectric.buildActivity(DeviceSettingNewActiviy.class,
                StartSupport.nextScreen(wifi, DeviceSettingNewActiviy.class)).setup().get();
        settings.findViewById(R.id.deleteDevice).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was shown, so the null check and isShowing
        // are asserted together.
        assertTrue("no confirmation", dialog != null && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the owner on standIn and the home list must reflect the delete within the same
        // wait.
        assertTrue("not deleted", StartSupport.idleUntil(() -> standIn.deviceOwner(serial) == null
                && !StartSupport.describe(main).contains(serial)));
    }

    @Test
    public void listedCharacterInsideNameKeepsTheTextAfterIt() {
        // Built with no Intent extras and no sign-in; only the name field's filtering is used.
        ModifyDeviceNameActivity screen = Robolectric.buildActivity(ModifyDeviceNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.name_text);
        // The slash is removed and the text on both sides is kept and joined, so Front/door
        // becomes Frontdoor.
        name.setText("Front/door");
        assertEquals("Frontdoor", name.getText().toString());
    }
}
