/*
 * Plays back a device's recording under Robolectric, captures a picture from it and follows the
 * picture through the image manager and the detail screen until it is deleted. A second test plays
 * a short recording to its end and then plays it again. Each test signs in and adds a device on
 * the class's shared CloudStandIn, registers a recording for the first camera's channel, and opens
 * RemotePlayBackActivity with the alarm time, serial and channel extras. Screens that a click
 * starts are built by hand from the intent StartSupport.nextScreen returns.
 */
package com.hikvision.hikconnect.filesmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowHostSurfaceView;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.filesmgt.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.CloudStandIn;
import unnamed.CameraListController;

/**
 * A picture captured while an alarm's recording plays back is stored: the image manager lists it, the
 * detail screen opens it and deletes it, and the store and the file are empty again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowHostSurfaceView.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class CapturedImageTest {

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
    public void captureIsListedOpenedAndDeleted() throws Exception {
        // The phone's storage is mounted with room to spare.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the external storage as 1 << 20 = 1,048,576 blocks, with 1 << 19 = 524,288 of
        // them free and available, so half the storage is free for the capture.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        CameraInfoEx camera = CameraListController.getInstance().getAllCameraList().get(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // The recording runs from a minute before now to ten minutes after it, so the alarm time
        // 30 seconds back falls inside it.
        standIn.recording(serial, camera.getChannelNo(), format.format(new Date(now - 60000)), format.format(new Date(now + 600000)));

        // As RemotePlayBackUtils opens an alarm's playback.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemotePlayBackActivity.class)
                .putExtra("com.videogo.EXTRA_ALARM_TIME", format.format(new Date(now - 30000)))
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .putExtra("com.videogo.EXTRA_CHANNEL_NO", camera.getChannelNo());
        RemotePlayBackActivity playback = Robolectric.buildActivity(RemotePlayBackActivity.class, intent).setup().get();
        View capture = playback.findViewById(R.id.remoteplayback_previously_btn);
        // The test takes the capture button being enabled as the sign that playback is running.
        assertTrue("not playing", StartSupport.idleUntil(capture::isEnabled));
        capture.performClick();
        View thumbnail = playback.findViewById(R.id.remoteplayback_capture_rl);
        // The capture thumbnail becoming visible shows the picture was taken; clicking it opens
        // the image manager.
        assertTrue("no capture", StartSupport.idleUntil(() -> thumbnail.getVisibility() == View.VISIBLE));
        thumbnail.performClick();

        ImagesManagerActivity images = Robolectric.buildActivity(ImagesManagerActivity.class,
                StartSupport.nextScreen(playback, ImagesManagerActivity.class)).setup().get();
        ListView list = images.findViewById(R.id.listView);
        // One row is expected: the single folder that holds this capture.
        assertTrue("not listed", StartSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        ViewGroup folder = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The folder row's second child holds the pictures; its first picture carries the file's
        // path as its tag.
        View picture = ((ViewGroup) folder.getChildAt(1)).getChildAt(0);
        String path = (String) picture.getTag();
        assertTrue(new File(path).exists());
        picture.performClick();

        // A condition that never holds lets pending work run until idleUntil gives up; its result
        // is ignored, and the next lines check that the detail screen was started.
        StartSupport.idleUntil(() -> false);
        Intent detailIntent = StartSupport.nextScreen(images, ImageDetailActivity.class);
        assertNotNull("detail not opened", detailIntent);
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, detailIntent).setup().get();
        // The player reports a wrong password (400011): the dialog asks for the camera's password,
        // and one typed for a picture whose serial names no device of the account is taken.
        detail.handleMessage(Message.obtain(null, 1, 400011, 0));
        // The message just handled, with what 1 and 400011 as its first argument, leaves this
        // password dialog as the latest one shown.
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.new_password)).setText("abcd1234");
        // Here the negative button is the one that takes the typed password.
        password.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartSupport.idleUntil(() -> false);
        // The screen stays open after the password is taken.
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.imagedetail_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion can finish later, so the file's removal is waited for and then asserted on its
        // own, because idleUntil's result is not checked.
        StartSupport.idleUntil(() -> !new File(path).exists());
        assertFalse(new File(path).exists());
        // The image store's rows are counted through its content URI; try-with-resources closes
        // the cursor.
        try (Cursor rows = detail.getContentResolver().query(Image.Provider.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    /** An alarm's playback that the recording found cuts short plays to its end; the play button then plays it again. */
    @Test
    public void alarmPlaybackPlaysAgainAfterItsEnd() throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        CameraInfoEx camera = CameraListController.getInstance().getAllCameraList().get(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Truncating to whole seconds makes these times match what the second-precision format
        // prints; for example, 1,234,567 ms becomes 1,234,000.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // The recording lasts only five seconds and ended five seconds ago, so playback soon
        // reaches its end.
        standIn.recording(serial, camera.getChannelNo(), format.format(new Date(now - 10000)), format.format(new Date(now - 5000)));

        // The alarm time, 125 seconds back, lies two minutes before the recording starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemotePlayBackActivity.class)
                .putExtra("com.videogo.EXTRA_ALARM_TIME", format.format(new Date(now - 125000)))
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .putExtra("com.videogo.EXTRA_CHANNEL_NO", camera.getChannelNo());
        RemotePlayBackActivity playback = Robolectric.buildActivity(RemotePlayBackActivity.class, intent).setup().get();
        View capture = playback.findViewById(R.id.remoteplayback_previously_btn);
        assertTrue("not playing", StartSupport.idleUntil(capture::isEnabled));
        View replay = playback.findViewById(R.id.remoteplayback_replay_btn);
        // The replay button showing marks the end of playback.
        assertTrue("no end", StartSupport.idleUntil(() -> replay.getVisibility() == View.VISIBLE));

        // After the end, the play button starts playback again, seen as the capture button
        // becoming enabled once more.
        playback.findViewById(R.id.remoteplayback_play_btn).performClick();
        assertTrue("not playing again", StartSupport.idleUntil(capture::isEnabled));
    }
}
