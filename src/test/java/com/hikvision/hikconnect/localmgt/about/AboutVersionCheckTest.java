/*
 * Both tests sign in against a CloudStandIn started once for the class, build MainTabActivity,
 * open the More tab and from it AboutActivity. Each next screen is built by Robolectric from the
 * intent that StartSupport.nextScreen returns. The first test walks Terms and Privacy into
 * CommonWebActivity and reads the asset each one loads. It then relies on the client version
 * published before the main screen was built: the version check starts UpdateActivity, whose
 * dialog offers the download. The download needs a mounted card with a Download folder and ends in
 * an install intent for a 64 KB file. The second test runs under the nl qualifier and checks only
 * the website label.
 */
package com.hikvision.hikconnect.localmgt.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.update.UpdateActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.CloudStandIn;

/** More -> About: Terms and Privacy show their pages; the version check, with a newer release on the stand-in, and its download; the website for a phone not in English. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutVersionCheckTest {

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
    public void versionCheckOffersDownloadThatOffersInstall() throws Exception {
        StartSupport.signIn(standIn);
        // Published before the main screen is built; the apk's URL sits under the standIn's own
        // base URL.
        standIn.publishClientVersion("99.1.0", standIn.baseUrl() + "/app.apk");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_more_layout).performClick();
        // The condition is always true, so this call is a settle step: the tab switch gets a pass
        // of the looper before the current activity is read.
        StartSupport.idleUntil(() -> true);
        // The More tab is a child activity of MainTabActivity's LocalActivityManager, so it is
        // read from there and not caught as a started screen.
        Activity more = main.getLocalActivityManager().getCurrentActivity();
        more.findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                StartSupport.nextScreen(more, AboutActivity.class)).setup().get();

        // Terms and Privacy open the web page on a page the app ships, with its text
        for (int row : new int[] {R.id.service_terms_layout, R.id.privacy_statement_layout}) {
            about.findViewById(row).performClick();
            CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                    StartSupport.nextScreen(about, CommonWebActivity.class)).setup().get();
            String page = shadowOf(web.getWebView()).getLastLoadedUrl().replace("file:///android_asset/", "");
            try (InputStream in = web.getAssets().open(page)) {
                // The page path serves as the failure message; the only check is that the asset
                // text holds a <p>.
                assertTrue(page, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<p>"));
            }
        }

        about.findViewById(R.id.version_check_layout).performClick();
        // A one-slot array lets the lambda keep the intent it finds, since a lambda cannot assign
        // a local variable.
        Intent[] update = new Intent[1];
        assertTrue(StartSupport.idleUntil(() -> (update[0] = StartSupport.nextScreen(about, UpdateActivity.class)) != null));
        UpdateActivity updateScreen = Robolectric.buildActivity(UpdateActivity.class, update[0]).setup().get();
        StartSupport.idleUntil(() -> true);

        // The latest dialog is taken to be the update offer that UpdateActivity shows on setup;
        // the androidx AlertDialog cast is needed for getButton.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        // 64.0KB matches the downloaded file's length checked below: 64 × 1024 = 65536 bytes.
        assertTrue(text, text.contains("Version: 99.1.0") && text.contains("Size: 64.0KB"));
        // The download is offered on the dialog's negative button, which is the one clicked below.
        assertEquals("Download now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(StartSupport.describe(about), StartSupport.describe(about).contains("Update to version 99.1.0"));

        // the host: a mounted card with room, and its Download folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Counts are in blocks: 1 << 20 = 1048576 in total and 1 << 19 = 524288 free and
        // available, so half the card is free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The Download folder is created ahead of the click, so it exists on the card when the
        // download starts.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waiting for the update screen to finish also waits out the download, since the install
        // intent is read right after.
        assertTrue(StartSupport.idleUntil(updateScreen::isFinishing));
        Intent install = shadowOf(updateScreen).getNextStartedActivity();
        // The install intent is recognised by the package-archive MIME type; the path of its data
        // URI is the downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
    }

    @Test
    @Config(qualifiers = "nl")
    public void websiteInDutchIsTheOneForOtherLanguages() throws Exception {
        StartSupport.signIn(standIn);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_more_layout).performClick();
        StartSupport.idleUntil(() -> true);
        Activity more = main.getLocalActivityManager().getCurrentActivity();
        more.findViewById(R.id.about_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                StartSupport.nextScreen(more, AboutActivity.class)).setup().get();
        // Under the nl qualifier, this is the label text for a phone not set to English; it is
        // compared as shown, and no click is made.
        assertEquals("http://www.camportal.example", ((TextView) about.findViewById(R.id.about_page_web_tv)).getText().toString());
    }
}
