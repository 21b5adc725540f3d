package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowHostImageDecoder;
import be.quanovik.accesscontrol.ShadowHostSurfaceView;
import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.filesmgt.Image;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.CloudStandIn;

/**
 * The home tab's live view: a tapped station goes into the float play window, which opens the live
 * view; its camera plays, and a capture is stored in the image provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class, ShadowHostSurfaceView.class,
        ShadowHostImageDecoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeLiveViewTest {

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
    public void tappedStationPlaysAndCaptures() throws Exception {
        // The phone's storage is mounted with room to spare.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        String account = StartSupport.signIn(standIn);
        String first = StartSupport.addDevice(standIn, account);
        String second = StartSupport.addDevice(standIn, account);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(StartSupport.idleUntil(
                () -> StartSupport.describe(main).contains(first) && StartSupport.describe(main).contains(second)));
        Activity home = main.getLocalActivityManager().getCurrentActivity();

        // A tap on the station's row.
        View row = home.findViewById(R.id.swipe_camera_list_item);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        View playWindow = home.findViewById(R.id.play_flow_layout);
        assertNotNull("no play window", playWindow);
        playWindow.performClick();

        Intent opened = StartSupport.nextScreen(home, MultiLiveViewActivity.class);
        assertNotNull("no live view", opened);
        MultiLiveViewActivity live = Robolectric.buildActivity(MultiLiveViewActivity.class, opened).setup().get();
        View capture = live.findViewById(R.id.live_capture_btn);
        assertTrue("not playing", StartSupport.idleUntil(capture::isEnabled));
        capture.performClick();

        assertTrue("no picture stored", StartSupport.idleUntil(() -> {
            try (Cursor rows = live.getContentResolver().query(Image.Provider.CONTENT_URI, null, null, null, null)) {
                return rows.getCount() == 1;
            }
        }));
        try (Cursor rows = live.getContentResolver().query(Image.Provider.CONTENT_URI, null, null, null, null)) {
            rows.moveToFirst();
            assertEquals(Image.TYPE_IMAGE, rows.getInt(rows.getColumnIndexOrThrow("type")));
            assertTrue(new File(rows.getString(rows.getColumnIndexOrThrow("filePath"))).exists());
        }
    }
}
