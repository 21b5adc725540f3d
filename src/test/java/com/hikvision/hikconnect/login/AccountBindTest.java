/*
 * Seeds the LocalInfo singleton's saved area code, builds AccountBindActivity, fills the name and
 * password fields, taps changeLoginType once and reads the three fields back.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import be.quanovik.accesscontrol.ShadowStartApplication;

import com.hikvision.hikconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import unnamed.LocalInfo;

/** The bind page's login type switch clears the name and shows the saved area code, and keeps the password typed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountBindTest {

    @Test
    public void switchToPhoneKeepsPasswordAndShowsSavedAreaCode() {
        // Set before the activity is built, so the saved area code is already in LocalInfo when
        // the page sets up and switches.
        LocalInfo.getInstance().setRegonInfo("32");
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.username_et)).setText("someone");
        ((EditText) bind.findViewById(R.id.password_et)).setText("Secret123");

        // One tap switches the login type once; all three assertions follow from that single
        // switch.
        bind.findViewById(R.id.changeLoginType).performClick();

        assertEquals("", ((EditText) bind.findViewById(R.id.username_et)).getText().toString());
        assertEquals("Secret123", ((EditText) bind.findViewById(R.id.password_et)).getText().toString());
        assertEquals("32", ((EditText) bind.findViewById(R.id.regon_edit)).getText().toString());
    }
}
