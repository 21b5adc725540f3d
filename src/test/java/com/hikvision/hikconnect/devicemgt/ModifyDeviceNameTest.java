package com.hikvision.hikconnect.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** A device renamed on the modify screen is what the cloud keeps for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ModifyDeviceNameTest {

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
    public void newNameIsSaved() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        // as DeviceSettingActivity's device row opens it
        Intent intent = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        ModifyDeviceNameActivity screen = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.name_text);
        assertEquals(serial, name.getText().toString());
        name.setText("  Front door ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue("not saved", StartSupport.idleUntil(screen::isFinishing));

        assertEquals("Front door", standIn.deviceName(serial));
        assertEquals("Front door", shadowOf(screen).getResultIntent().getStringExtra("com.videogo.EXTRA_NAME"));
    }
}
