package be.quanovik.accesscontrol.setting.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;
import be.quanovik.accesscontrol.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** Removing one of two door stations in settings takes it off the account and returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceRemoveTest {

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
    public void removeOneDeviceKeepsOther() throws Exception {
        String account = StartSupport.signIn(standIn);
        String first = StartSupport.addDevice(standIn, account);
        String second = StartSupport.addDevice(standIn, account);
        SettingsAddOrRemoveActivity list = Robolectric.buildActivity(SettingsAddOrRemoveActivity.class).setup().get();
        list.findViewById(R.id.delete_iv_1).performClick();
        Intent remove = shadowOf(list).getNextStartedActivityForResult().intent;
        String removed = remove.getStringExtra("KEY_DEVICE_ID");
        String kept = first.equals(removed) ? second : first;

        SettingsDeviceRemoveActivity confirm = Robolectric.buildActivity(SettingsDeviceRemoveActivity.class, remove).setup().get();
        confirm.findViewById(R.id.confirm_tv).performClick();

        assertTrue("no return to main", StartSupport.idleUntil(() -> StartSupport.nextScreen(confirm, MainActivity.class) != null));
        assertNull(standIn.deviceOwner(removed));
        assertEquals(account, standIn.deviceOwner(kept));
    }
}
