package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowHostImageDecoder;
import be.quanovik.accesscontrol.ShadowHostSurfaceView;
import be.quanovik.accesscontrol.ShadowLocalActivityManager;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.hc.CASClient.CASClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.CloudStandIn;

/** A direction pressed on the live view's PTZ panel reaches the device: its start as it is pressed, its stop as it is let go. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStartApplication.class, ShadowLocalActivityManager.class, ShadowHostSurfaceView.class,
        ShadowHostImageDecoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class PtzControlTest {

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
    public void directionReachesTheDevice() throws Exception {
        List<String> stations = new ArrayList<>();
        MultiLiveViewActivity live = HomeLiveViewTest.openLiveView(standIn, stations).get();
        live.findViewById(R.id.live_ptz_btn).performClick();
        assertTrue("no PTZ panel", StartSupport.idleUntil(() -> live.findViewById(R.id.ptz_control_circle) != null));
        View circle = live.findViewById(R.id.ptz_control_circle);
        float x = circle.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // The top of the circle as laid out on the panel: up. The camera turns while the finger is down and stops as it is lifted.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        assertTrue("no PTZ start", StartSupport.idleUntil(() -> commands(stations).equals(List.of("UP START"))));
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        assertTrue("no PTZ stop", StartSupport.idleUntil(() -> commands(stations).equals(List.of("UP START", "UP STOP"))));
    }

    /** The PTZ commands the stations received, in order. */
    private static List<String> commands(List<String> stations) {
        List<String> all = new ArrayList<>();
        stations.forEach(station -> all.addAll(CASClient.ptzCommands(station)));
        return all;
    }
}
