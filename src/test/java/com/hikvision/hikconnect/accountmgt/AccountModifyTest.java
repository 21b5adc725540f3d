/*
 * Drives the contact-name change through the app's own screens. The path runs from the main tab's
 * More entry to the account screen and then to the modify screen, and each screen is built from
 * the Intent that StartSupport.nextScreen returns for the previous screen and the target class.
 * After the save, the test asks the standIn server over HTTP for the user record, using the
 * account's session, and compares its contact field with the text that was typed.
 */
package com.hikvision.hikconnect.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;
import unnamed.UserInfoManager;

/** A contact name changed on the modify screen (More, then Account, then the name row) is what the cloud keeps for the account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountModifyTest {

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
    public void changedContactIsSaved() throws Exception {
        // signIn returns the account name, which is used both to check the account screen and to
        // look up the session.
        String account = StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_more_layout).performClick();
        // More is a tab hosted inside MainTabActivity, so its activity is read from the local
        // activity manager after the tab click rather than built from an Intent.
        Activity more = main.getLocalActivityManager().getCurrentActivity();
        more.findViewById(R.id.account_layout).performClick();
        AccountMgtActivity accountScreen = Robolectric.buildActivity(AccountMgtActivity.class,
                StartSupport.nextScreen(more, AccountMgtActivity.class)).setup().get();
        // Confirms that the account screen shows the signed-in account before anything is edited.
        assertTrue("account not shown", StartSupport.describe(accountScreen).contains(account));
        accountScreen.findViewById(R.id.familyTrueNameRyt).performClick();
        AccountModifyActivity screen = Robolectric.buildActivity(AccountModifyActivity.class,
                StartSupport.nextScreen(accountScreen, AccountModifyActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.inputEt)).setText("Anna Peeters");
        screen.findViewById(R.id.save_btn).performClick();
        // The cloud check below runs only after the modify screen has finished, which is taken as
        // the end of the save.
        assertTrue("not saved", StartSupport.idleUntil(screen::isFinishing));

        // The session for this account comes from standIn and is posted as the sessionId form
        // field.
        String sessionId = StartSupport.standInSession(standIn, account);
        // A separate OkHttpClient call made outside the app, so the value read is the one the
        // server holds.
        String user = new OkHttpClient().newCall(new Request.Builder().url(standIn.baseUrl() + "/api/user/get").post(new FormBody.Builder()
                .add("sessionId", sessionId).build()).build()).execute().body().string();
        // The reply's user member holds the record, and contact is the field that the name row
        // edits.
        JsonObject held = JsonParser.parseString(user).getAsJsonObject().getAsJsonObject("user");
        assertEquals("Anna Peeters", held.get("contact").getAsString());
    }
}
