package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowHostImageDecoder;
import be.quanovik.accesscontrol.ShadowHostSurfaceView;
import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.ez.player.EZMediaPlayer;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.filesmgt.Image;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.CloudStandIn;
import unnamed.DeviceManager;

/**
 * The home tab's live view: a tapped station goes into the float play window, which opens the live
 * view; its camera plays, its sound turns off and on, a capture and a recorded clip are stored and
 * listed in the images manager, the clip opens there and plays, and back leaves the live view.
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
    public void tappedStationPlaysCapturesAndRecords() throws Exception {
        List<String> stations = new ArrayList<>();
        ActivityController<MultiLiveViewActivity> controller = openLiveView(standIn, stations);
        MultiLiveViewActivity live = controller.get();
        // The sound button turns the camera's sound off, then on again, and shows which.
        View sound = live.findViewById(R.id.live_sound_btn);
        sound.performClick();
        assertTrue("sound not off", StartSupport.idleUntil(() -> stations.stream().noneMatch(EZMediaPlayer::soundOn)
                && shadowOf(sound.getBackground()).getCreatedFromResId() == R.drawable.live_sound_off_selector));
        sound.performClick();
        assertTrue("sound not on", StartSupport.idleUntil(() -> stations.stream().anyMatch(EZMediaPlayer::soundOn)
                && shadowOf(sound.getBackground()).getCreatedFromResId() == R.drawable.live_sound_open_selector));

        live.findViewById(R.id.live_capture_btn).performClick();
        assertTrue("no picture stored", StartSupport.idleUntil(() -> storedFiles(live, Image.TYPE_IMAGE) == 1));

        live.findViewById(R.id.live_record_btn).performClick();
        View stop = live.findViewById(R.id.live_record_start_btn);
        assertTrue("not recording", StartSupport.idleUntil(() -> stop.getVisibility() == View.VISIBLE));
        // The recording marker blinks on the video.
        assertTrue("no recording marker", StartSupport.idleUntil(() -> live.screenContainers.stream().anyMatch(
                window -> window.getmRecordIv().isShown() && window.getmRecordIv().getDrawable() != null)));
        // The record button takes a second tap after three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The stand-in's camera records in real time: a clip of three seconds or so.
        Thread.sleep(2000);
        stop.performClick();
        assertTrue("not stopped", StartSupport.idleUntil(() -> stop.getVisibility() != View.VISIBLE));
        assertTrue("no clip stored", StartSupport.idleUntil(() -> storedFiles(live, Image.TYPE_VIDEO) == 1));
        // The thumbnail beside the record button shows the picture taken beside the clip (the
        // stand-in's frame), not the clip itself.
        ImageView thumbnail = live.findViewById(R.id.realplay_capture_iv);
        assertTrue("no clip thumbnail", thumbnail.isShown() && thumbnail.getDrawable() != null
                && thumbnail.getDrawable().getIntrinsicWidth() == EZMediaPlayer.WIDTH);
        // The clip's thumbnail opens the images manager, which lists the clip beside the picture.
        live.findViewById(R.id.realplay_capture_iv).performClick();
        ImagesManagerActivity images = Robolectric.buildActivity(ImagesManagerActivity.class,
                StartSupport.nextScreen(live, ImagesManagerActivity.class)).setup().get();
        ListView list = images.findViewById(R.id.listView);
        assertTrue("clip not listed", StartSupport.idleUntil(() -> listed(list).stream().map(view -> (String) view.getTag())
                .anyMatch(file -> file.endsWith(".mp4") && new File(file).exists())));
        // The clip opens on the detail screen and plays there, on its surface.
        listed(list).stream().filter(view -> ((String) view.getTag()).endsWith(".mp4")).findFirst().get().performClick();
        assertTrue("clip not opened", StartSupport.idleUntil(() -> shadowOf(images).peekNextStartedActivity() != null));
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                StartSupport.nextScreen(images, ImageDetailActivity.class)).setup().get();
        detail.findViewById(R.id.imagedetail_play_btn).performClick();
        View surface = detail.findViewById(R.id.imagedetail_playback_wnd_sv);
        assertTrue("clip not playing", StartSupport.idleUntil(() -> detail.findViewById(R.id.imagedetail_pause_btn).isShown()
                && surface.isShown() && surface.getHeight() > 0));
        // While it plays, its labels show the time played and the clip's length.
        TextView played = detail.findViewById(R.id.imagedetail_start_time_tv);
        TextView length = detail.findViewById(R.id.imagedetail_end_time_tv);
        assertTrue("no clip times", StartSupport.idleUntil(() -> played.getText().toString().equals("00:00:01")
                && length.getText().toString().compareTo("00:00:02") >= 0));

        live.findViewById(R.id.back_btn).performClick();
        assertTrue("live view not left", StartSupport.idleUntil(live::isFinishing));
        controller.pause().stop().destroy();
    }

    @Test
    public void fishEyeCloseButtonClosesThePanel() throws Exception {
        MultiLiveViewActivity live = openLiveView(standIn, new ArrayList<>(), true).get();
        live.findViewById(R.id.live_fisheye_btn).performClick();
        assertTrue("no fisheye panel", StartSupport.idleUntil(() -> live.findViewById(R.id.play_fisheye_btn) != null));
        live.findViewById(R.id.multirealplay_expand_ly).findViewById(R.id.close_btn).performClick();
        assertTrue("fisheye panel not closed", StartSupport.idleUntil(() -> live.findViewById(R.id.play_fisheye_btn) == null));
    }

    /**
     * Signs in to an account that holds two stations (their serial numbers go into stations); once
     * the home tab has loaded them and their cameras, a tap on the first station's row and on the
     * play window opens the live view, whose camera plays.
     */
    static ActivityController<MultiLiveViewActivity> openLiveView(CloudStandIn standIn, List<String> stations) throws Exception {
        return openLiveView(standIn, stations, false);
    }

    /** As above; with fisheye, the stations' cameras are fisheye cameras. */
    static ActivityController<MultiLiveViewActivity> openLiveView(CloudStandIn standIn, List<String> stations, boolean fisheye) throws Exception {
        // The phone's storage is mounted with room to spare.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        String account = StartSupport.signIn(standIn);
        String first = StartSupport.addStation(standIn, account);
        String second = StartSupport.addStation(standIn, account);
        stations.add(first);
        stations.add(second);
        // The home tab fetches the devices, then clears and fetches their cameras: a row tapped
        // before its cameras are back has no channel to play.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue("stations not loaded", StartSupport.idleUntil(() -> StartSupport.describe(main).contains(first)
                && StartSupport.describe(main).contains(second) && stations.stream().allMatch(
                        station -> DeviceManager.getInstance().getDeviceBySerial(station).getChannelCount() > 0)));
        if (fisheye) {
            stations.forEach(station -> DeviceManager.getInstance().getDeviceBySerial(station).setSupport("support_fisheye_mode", "1"));
        }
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
        ActivityController<MultiLiveViewActivity> live = Robolectric.buildActivity(MultiLiveViewActivity.class, opened).setup();
        View capture = live.get().findViewById(R.id.live_capture_btn);
        assertTrue("not playing", StartSupport.idleUntil(capture::isEnabled));
        return live;
    }

    /** The files the images manager lists in its first folder (the day's), each tagged with its path. */
    private static List<View> listed(ListView list) {
        List<View> files = new ArrayList<>();
        if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
            ViewGroup line = (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
            for (int i = 0; i < line.getChildCount(); i++) {
                files.add(line.getChildAt(i));
            }
        }
        return files;
    }

    /** The number of stored files of the type (a picture or a clip) whose file exists. */
    private static int storedFiles(Activity activity, int type) {
        int count = 0;
        try (Cursor rows = activity.getContentResolver().query(Image.Provider.CONTENT_URI, null, null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getInt(rows.getColumnIndexOrThrow("type")) == type
                        && new File(rows.getString(rows.getColumnIndexOrThrow("filePath"))).exists()) {
                    count++;
                }
            }
        }
        return count;
    }
}
