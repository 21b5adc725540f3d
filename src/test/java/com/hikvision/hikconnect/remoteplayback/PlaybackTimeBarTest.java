package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowHostSurfaceView;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.ez.player.EZMediaPlayer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.remoteplayback.RemoteFileTimeBar;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;
import unnamed.CameraListController;
import unnamed.DeviceManager;

/**
 * Playback of a day draws each of the day's recordings as a span on the time bar, and nothing between them; a
 * recording picked on the bar plays; a day picked in the calendar shows its recordings; a speed picked plays at its rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowHostSurfaceView.class}, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackTimeBarTest {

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
    public void dayRecordingsShowAsSpans() throws Exception {
        PlayBackActivity playback = openPlayback(new Date(), "00:10:00", "00:40:00", "01:30:00", "02:00:00", "02:20:00", "03:10:00");
        RemoteFileTimeBar bar = playback.findViewById(R.id.remoteplayback_file_time_bar);
        // One minute is one dp; midnight lies half a screen in. Minutes 25, 105, 165 are inside; 60 and 130 between.
        float density = playback.getResources().getDisplayMetrics().density;
        // The page plays from now: the bar opens with now under its middle.
        View scroll = playback.findViewById(R.id.remoteplayback_timebar);
        Calendar opened = Calendar.getInstance();
        assertEquals((opened.get(Calendar.HOUR_OF_DAY) * 60 + opened.get(Calendar.MINUTE)) * density, scroll.getScrollX(), 2 * density);
        int[] inside = {25, 105, 165};
        assertTrue("no spans", StartSupport.idleUntil(() -> barPixel(bar, inside[2], density) != 0));
        for (int minute : inside) {
            assertTrue("no span at minute " + minute, barPixel(bar, minute, density) != 0);
        }
        assertEquals(0, barPixel(bar, 60, density));
        assertEquals(0, barPixel(bar, 130, density));

        // A drag of the bar to minute 105 plays the second recording from there: the time shown runs on from 01:45.
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.scrollTo((int) (105 * density), 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        TextView time = playback.findViewById(R.id.remoteplayback_time_tv);
        assertTrue(time.getText().toString(), StartSupport.idleUntil(
                () -> time.getText().toString().startsWith("01:45:") && !time.getText().toString().equals("01:45:00")));
    }

    /** A day picked in the calendar that the date opens is searched: the date shows it and its recording its span. */
    @Test
    public void dayPickedInCalendarShows() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        PlayBackActivity playback = openPlayback(day.getTime(), "00:10:00", "00:40:00");
        playback.findViewById(R.id.tab_time_title).performClick();
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android")).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup pager = calendar.findViewById(Resources.getSystem().getIdentifier("day_picker_view_pager", "id", "android"));
        View month = pager.getChildAt(0).getLeft() == pager.getScrollX() ? pager.getChildAt(0) : pager.getChildAt(1);
        Rect cell = new Rect();
        month.getAccessibilityNodeProvider().createAccessibilityNodeInfo(day.get(Calendar.DAY_OF_MONTH)).getBoundsInParent(cell);
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));

        TextView date = playback.findViewById(R.id.tab_time_title);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), date.getText().toString());
        RemoteFileTimeBar bar = playback.findViewById(R.id.remoteplayback_file_time_bar);
        float density = playback.getResources().getDisplayMetrics().density;
        assertTrue("no span", StartSupport.idleUntil(() -> barPixel(bar, 25, density) != 0));
    }

    /**
     * A speed picked in the speed window reaches the player and shows on the speed button; Custom quality, which a
     * cloud camera has no stream configuration for, leaves it playing; the time shown runs at the speed picked.
     */
    @Test
    public void speedPickedReachesPlayer() throws Exception {
        PlayBackActivity playback = openPlayback(new Date(), "00:00:00", "23:59:59");
        String serial = CameraListController.getInstance().getAllCameraList().get(0).getDeviceSerial();
        assertTrue("not playing", StartSupport.idleUntil(() -> playback.findViewById(R.id.playback_video_btn).isEnabled()));
        TextView speed = playback.findViewById(R.id.history_speed_btn);
        speed.performClick();
        ViewGroup speeds = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(9, speeds.getChildCount());
        View half = speeds.getChildAt(3);
        assertEquals("1/2X", ((TextView) half).getText().toString());
        half.performClick();
        assertEquals(3, EZMediaPlayer.playbackRate(serial));
        assertEquals("1/2X", speed.getText().toString());

        playback.findViewById(R.id.playback_quality_btn).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertTrue(playback.findViewById(R.id.playback_video_btn).isEnabled());

        // At 16X the time shown runs on 16 seconds a second.
        speed.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(8).performClick();
        TextView time = playback.findViewById(R.id.remoteplayback_time_tv);
        String opened = time.getText().toString(); // the minute the bar opened on, till the player's time first shows
        StartSupport.idleUntil(() -> !time.getText().toString().equals(opened));
        int shown = LocalTime.parse(time.getText()).toSecondOfDay();
        assertTrue(time.getText().toString(), StartSupport.idleUntil(() -> LocalTime.parse(time.getText()).toSecondOfDay() - shown >= 32));
    }

    /**
     * Signs a new account in with a camera that recorded the given spans (start and stop times of day) on the given
     * day, and opens its playback page as the live view's playback item does.
     */
    private static PlayBackActivity openPlayback(Date day, String... spans) throws Exception {
        String serial = StartSupport.addDevice(standIn, StartSupport.signIn(standIn));
        CameraInfoEx camera = CameraListController.getInstance().getAllCameraList().get(0);
        String date = new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(day);
        for (int i = 0; i < spans.length; i += 2) {
            standIn.recording(serial, camera.getChannelNo(), date + spans[i], date + spans[i + 1]);
        }
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        RemotePlayBackUtils.startPlaybackForDevice(live, DeviceManager.getInstance().getDeviceBySerial(serial), camera.getChannelNo());
        return Robolectric.buildActivity(PlayBackActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
    }

    /** The bar's colour near its top at the given minute of the day (0 where nothing is drawn). */
    private static int barPixel(RemoteFileTimeBar bar, int minute, float density) {
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (bar.getScreenWidth() / 2 + minute * density), 2);
    }
}
