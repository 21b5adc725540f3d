/*
 * Each test builds a bare AppCompatActivity and lets frame() set a LiveViewFrameLayout, wrapped in
 * a FrameLayout, as its content. The test then hands the frame, its parent and a player from
 * player() to one of the two quality views. player() registers kept compression settings for
 * channel 1 with the ChannelManager singleton before the player exists. The two tests give their
 * devices different ids, 7101 and 7102. Each test runs the main looper once so the view is laid
 * out, taps the custom entry, and polls with StartSupport.idleUntil until the preset layout is
 * GONE, the custom layout is VISIBLE and the expandable list has an adapter.
 */
package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import be.quanovik.accesscontrol.R;
import be.quanovik.accesscontrol.ShadowStartApplication;
import be.quanovik.accesscontrol.StartSupport;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.hikconnect.widget.realplay.LiveQualityLocalWindow;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import unnamed.ChannelManager;
import unnamed.LocalLivePlayer;
import unnamed.RealplayQualityPopup;

/**
 * The custom quality item of a local channel's quality window (portrait) and popup (landscape): once
 * the channel's stream settings are loaded, the preset list gives way to the custom panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalQualityCustomTest {

    @Test
    public void customItemOpensTheCustomPanel() throws Exception {
        // Only a host is needed here: frame() then replaces the activity's content with the live
        // view frame.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveViewFrameLayout frame = frame(activity);
        // The cast is needed because getParent returns a ViewParent; the value is the FrameLayout
        // that frame() set as content.
        LiveQualityLocalWindow window = new LiveQualityLocalWindow(activity, (View) frame.getParent(), frame, player(activity, frame, 7101L));
        // The content view is taken from the window's popupWindow field, so its children can be
        // looked up before and after the tap.
        View content = window.popupWindow.getContentView();
        // The window is laid out on screen before the user taps it.
        shadowOf(Looper.getMainLooper()).idle();
        // The check polls rather than asserting at once, because the panel switches only after the
        // tap's work has run on the looper.
        content.findViewById(R.id.quality_custom).performClick();
        assertTrue("custom panel not shown", StartSupport.idleUntil(() ->
                content.findViewById(R.id.quality_layout).getVisibility() == View.GONE
                && content.findViewById(R.id.quality_custom_layout).getVisibility() == View.VISIBLE
                && ((ExpandableListView) content.findViewById(R.id.quality_custom_expandablelistview)).getExpandableListAdapter() != null));
    }

    @Test
    public void customButtonOpensTheCustomPanel() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveViewFrameLayout frame = frame(activity);
        // The popup object is not kept; its content comes from the latest popup window the
        // application shadow records, so the constructor must already have shown one.
        new RealplayQualityPopup(activity, (View) frame.getParent(), frame, player(activity, frame, 7102L));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        // In the landscape popup, the custom entry is quality_flunet_btn and the presets sit in
        // quality_item_layout; the portrait window uses quality_custom and quality_layout instead.
        content.findViewById(R.id.quality_flunet_btn).performClick();
        assertTrue("custom panel not shown", StartSupport.idleUntil(() ->
                content.findViewById(R.id.quality_item_layout).getVisibility() == View.GONE
                && content.findViewById(R.id.quality_custom_layout).getVisibility() == View.VISIBLE
                && ((ExpandableListView) content.findViewById(R.id.quality_custom_expandablelistview)).getExpandableListAdapter() != null));
    }

    /** The live view frame, inside the activity's content as in the live view. */
    static LiveViewFrameLayout frame(AppCompatActivity activity) {
        FrameLayout parent = new FrameLayout(activity);
        LiveViewFrameLayout frame = new LiveViewFrameLayout(activity);
        parent.addView(frame);
        // Setting the parent as content attaches the frame to the activity's window, so the
        // frame's getParent() in the tests is this FrameLayout and not null.
        activity.setContentView(parent);
        return frame;
    }

    /** A player for channel 1 of a local device whose main stream has one resolution, with its settings kept. */
    static LocalLivePlayer player(AppCompatActivity activity, LiveViewFrameLayout frame, long deviceId) {
        // The device carries only its id; the player's channel carries the ability, and the
        // channel registered in ChannelManager carries the kept settings.
        LocalDevice device = new LocalDevice();
        device.setId(deviceId);
        LocalChannel channel = new LocalChannel();
        channel.channelNo = 1;
        // One main resolution with id 5 and no bitrates or frame rates; the kept settings below
        // name the same resolution 5.
        channel.channelAbility.mainResolutions = new Resolution[] {
                new Resolution(5, "1080P", new Bitrate[0], new FrameRate[0])};
        LocalChannel kept = new LocalChannel();
        kept.channelNo = 1;
        // type takes 0 and then 1, so both compression types get resolution 5, frame rate 3 and
        // bitrate 9.
        for (int type = 0; type <= 1; type++) {
            kept.getChannelCompress().setResolution(type, 5);
            kept.getChannelCompress().setFrameRate(type, 3);
            kept.getChannelCompress().setBitrate(type, 9);
        }
        // Registered before the player and any quality view are built on it, so the kept settings
        // are already in place when a view is created.
        ChannelManager.getInstance().setChannel(device, kept);
        // The player gets the channel with the ability, not the kept one, and a new
        // ScreenItemContainer of its own.
        return new LocalLivePlayer(activity, frame, new ScreenItemContainer(activity), device, channel);
    }
}
