/*
 * Sets up a share between two accounts on one CloudStandIn server, then checks the receiving
 * side's screens. An owner account is registered and given a device through a direct HTTP form
 * post. The signed-in account gets its own device and the share. The home page's share header then
 * leads to the received list. Tapping the entry and confirming the dialog removes it from the
 * list, from the screen and on the server.
 */
package com.hikvision.hikconnect.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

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
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/** A door station another account shared shows on "Shared with me", from the home page's share header; quitting it ends the share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareReceiveListTest {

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
    public void sharedStationIsListedAndQuit() throws Exception {
        // nanoTime makes the owner's address different on each run, so registering it does not
        // collide with an account already on the shared server.
        String owner = "owner-" + System.nanoTime() + "@example.com";
        StartSupport.registerAccount(standIn, owner, StartSupport.PASSWORD);
        // The serial is S plus the last eight digits of nanoTime; for example, 12345678901234
        // gives S78901234.
        String serial = "S" + System.nanoTime() % 100000000L;
        // The owner's device is added with a raw OkHttp form POST to the server's device-add path,
        // under the owner's session. The response is closed unread, so a failure here only
        // surfaces later as a missing share.
        new OkHttpClient().newCall(new Request.Builder().url(standIn.baseUrl() + "/api/device/add").post(new FormBody.Builder()
                .add("sessionId", StartSupport.standInSession(standIn, owner)).add("deviceSerial", serial).add("deviceName", "Front door")
                .build()).build()).execute().close();
        String account = StartSupport.signIn(standIn);
        StartSupport.addDevice(standIn, account); // the home page shows the share header above a device list
        // The share is made after both devices exist, linking the owner's serial to the signed-in
        // account.
        standIn.share(serial, account);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        View header = home.findViewById(R.id.extraHeadShare);
        // The header is polled on the paused looper until it becomes visible, since it is checked
        // right after the home page is built.
        assertTrue("share header not shown", StartSupport.idleUntil(() -> header.getVisibility() == View.VISIBLE));
        header.performClick();
        ShareReceiveListActivity screen = Robolectric.buildActivity(ShareReceiveListActivity.class,
                StartSupport.nextScreen(home, ShareReceiveListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.share_receive_lv);
        assertTrue("share not listed", StartSupport.idleUntil(() -> list.getCount() == 1));
        // The item's string is split on two spaces, and only the first part is compared: the name
        // and the owner on two lines.
        assertEquals("Front door\n" + owner, list.getItemAtPosition(0).toString().split("  ")[0]);

        // The row view is taken from the adapter rather than from the list's children, which need
        // not be laid out yet. The positive button of the dialog that opens confirms quitting.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Quitting is checked three ways: the list empties, the empty view shows, and the server
        // no longer reports the share.
        assertTrue("share not quit", StartSupport.idleUntil(() -> list.getCount() == 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_receive_empty).getVisibility());
        assertFalse(standIn.shared(serial, account));
    }
}
