/*
 * Binds the live view agent to the views of its page. The constructor assigns the agent's view
 * fields, some as plain View and others cast to their widget classes, and gives each clickable
 * view a debounced listener that forwards to the agent's one onClick. Fields filled here are read
 * by the agent's helper listeners: the layout listeners move liveViewLayout and
 * mLiveViewParentLayout and toggle the small sound and capability views, and the talk-dialog
 * dismiss listener re-enables mLiveTalkBtn. unbind nulls those fields and detaches every listener,
 * and may run only once.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.RealPlayOperationLayout;
import com.videogo.widget.RotateProgressBar;

import unnamed.ViewFinder;

/**
 * The agent's fields carry no ids: each is bound, in the live view page its activity shows, to the id
 * that its name gives or that the page's other code names (liveview_frame_layout and
 * liveview_parent_layout as MultiLiveViewActivity binds them, multirealplay_expand_ly where LivePlayControl
 * puts the PTZ panel, title_layout that it lays windows below); onClick to the ids it tells apart.
 */
public class LiveViewOpAgent_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which reads it into a local and nulls it to reject
   * a second call.
   */
  private LiveViewOpAgent target;

  /**
   * Each View field below holds a view given a click listener, kept so unbind can clear the
   * listener after the agent's fields are nulled.
   */
  private View realplayCaptureIvView;

  private View backBtnView;

  private View liveEnlargeBtnView;

  private View smallLiveEnlargeBtnView;

  private View windowModeOneView;

  private View windowModeFourView;

  private View windowModeNineView;

  private View windowModeTwelveView;

  private View windowModeSixteenView;

  private View horizontalModeOneView;

  private View horizontalModeFourView;

  private View horizontalModeNineView;

  private View horizontalModeTwelveView;

  private View horizontalModeSixteenView;

  private View livePlayBtnView;

  private View livePlayAllBtnView;

  private View liveQualityBtnView;

  private View liveSoundBtnView;

  private View smallLiveSoundBtnView;

  private View liveFisheyeBtnView;

  private View liveMirrorBtnView;

  private View liveAlarmBtnView;

  private View livePtzBtnView;

  private View liveTalkBtnView;

  private View liveUnlockBtnView;

  private View liveUnlock2BtnView;

  private View liveCaptureBtnView;

  private View smallLiveCaptureBtnView;

  private View liveRecordBtnView;

  private View liveRecordStartBtnView;

  private View smallLiveRecordBtnView;

  private View smallLiveRecordStartBtnView;

  /**
   * The more entry is stored on the agent as a plain View, so it skips the cast that the button
   * fields need.
   */
  private View liveMoreTvView;

  /**
   * The horizontal back icon has no agent field at all; this is the only reference unbind can use
   * to detach its listener.
   */
  private View horizontalBackIvView;

  /**
   * target is final because every anonymous listener captures it; all ids are looked up under
   * source, the page's root view.
   */
  public LiveViewOpAgent_ViewBinding(final LiveViewOpAgent target, View source) {
    this.target = target;

    View view;
    // The flow and rate text views, the warning dot and the capability layouts carry no click
    // handling, so unbind only nulls them.
    target.mFlowTv = ViewFinder.findRequiredViewAsType(source, R.id.flow_tv, "field 'mFlowTv'", TextView.class);
    target.mLiveFishInstallProgressbar = ViewFinder.findRequiredViewAsType(source, R.id.live_fish_install_progressbar, "field 'mLiveFishInstallProgressbar'", RotateProgressBar.class);
    target.mFullFlowTv = ViewFinder.findRequiredViewAsType(source, R.id.full_flow_tv, "field 'mFullFlowTv'", TextView.class);
    target.mFullRateTv = ViewFinder.findRequiredViewAsType(source, R.id.full_rate_tv, "field 'mFullRateTv'", TextView.class);
    target.mWarningDotIv = ViewFinder.findRequiredViewAsType(source, R.id.warning_dot_iv, "field 'mWarningDotIv'", ImageView.class);
    target.mLiveViewCapilityLayout = ViewFinder.findRequiredViewAsType(source, R.id.live_view_capility_layout, "field 'mLiveViewCapilityLayout'", RealPlayOperationLayout.class);
    // liveViewLayout must be a LiveViewFrameLayout. The layout listeners call its
    // getLiveAreaHeight to size the video when the tip is hidden, and they cast its layout params
    // to RelativeLayout.LayoutParams, which holds only while its parent is a RelativeLayout.
    target.liveViewLayout = ViewFinder.findRequiredViewAsType(source, R.id.liveview_frame_layout, "field 'liveViewLayout'", LiveViewFrameLayout.class);
    target.captureLayout = ViewFinder.findRequiredViewAsType(source, R.id.capture_layout, "field 'captureLayout'", FrameLayout.class);
    // The expand area is kept as a plain View, so without a cast only calls common to all views
    // can be made on it.
    target.mRealPlayExpandLy = ViewFinder.findRequiredView(source, R.id.multirealplay_expand_ly, "field 'mRealPlayExpandLy'");
    // mSmallCapilityLayout is the small bar that the layout listeners show when the tip hides and
    // hide again otherwise.
    target.mSmallCapilityLayout = ViewFinder.findRequiredViewAsType(source, R.id.small_capility_layout, "field 'mSmallCapilityLayout'", LinearLayout.class);
    // The capture preview image is both a field and a click target, so the found view is cast,
    // saved and given the listener in that order.
    view = ViewFinder.findRequiredView(source, R.id.realplay_capture_iv, "field 'captureView' and method 'onClick'");
    target.captureView = ViewFinder.castView(view, R.id.realplay_capture_iv, "field 'captureView'", ImageView.class);
    realplayCaptureIvView = view;
    // After one click, Butterknife's DebouncingOnClickListener refuses further clicks on debounced
    // views until its posted re-enable runs, so a double tap on any of these views reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked; forwarding it lets one onClick serve all thirty-four
        // click views by switching on its id.
        target.onClick(p0);
      }
    });
    target.captureWaterMark = ViewFinder.findRequiredViewAsType(source, R.id.capture_water_mark, "field 'captureWaterMark'", ImageView.class);
    // mTitleBar is the view at title_layout, the anchor the layout listeners place the video and
    // its parent below, so that id must stay in this layout.
    target.mTitleBar = ViewFinder.findRequiredView(source, R.id.title_layout, "field 'mTitleBar'");
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    // The layout listeners toggle BELOW and CENTER_IN_PARENT on this view's layout params, so its
    // own parent must be a RelativeLayout for their cast to hold.
    target.mLiveViewParentLayout = ViewFinder.findRequiredViewAsType(source, R.id.liveview_parent_layout, "field 'mLiveViewParentLayout'", RelativeLayout.class);
    // backButton is a TextView, not a button class; its click still goes to the shared onClick.
    view = ViewFinder.findRequiredView(source, R.id.back_btn, "field 'backButton' and method 'onClick'");
    target.backButton = ViewFinder.castView(view, R.id.back_btn, "field 'backButton'", TextView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The large and small enlarge views share the handler, so onClick must distinguish them by the
    // clicked view's id.
    view = ViewFinder.findRequiredView(source, R.id.live_enlarge_btn, "field 'mLiveEnlargeBtn' and method 'onClick'");
    target.mLiveEnlargeBtn = ViewFinder.castView(view, R.id.live_enlarge_btn, "field 'mLiveEnlargeBtn'", ImageButton.class);
    liveEnlargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.small_live_enlarge_btn, "field 'mSmallLiveEnlargeBtn' and method 'onClick'");
    target.mSmallLiveEnlargeBtn = ViewFinder.castView(view, R.id.small_live_enlarge_btn, "field 'mSmallLiveEnlargeBtn'", ImageButton.class);
    smallLiveEnlargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five window-mode text views, from one to sixteen, share onClick; the agent sees only the
    // clicked view, so any per-mode choice is made from its id.
    view = ViewFinder.findRequiredView(source, R.id.window_mode_one, "field 'windowModeOne' and method 'onClick'");
    target.windowModeOne = ViewFinder.castView(view, R.id.window_mode_one, "field 'windowModeOne'", TextView.class);
    windowModeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.window_mode_four, "field 'windowModeFour' and method 'onClick'");
    target.windowModeFour = ViewFinder.castView(view, R.id.window_mode_four, "field 'windowModeFour'", TextView.class);
    windowModeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.window_mode_nine, "field 'windowModeNine' and method 'onClick'");
    target.windowModeNine = ViewFinder.castView(view, R.id.window_mode_nine, "field 'windowModeNine'", TextView.class);
    windowModeNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.window_mode_twelve, "field 'windowModeTwelve' and method 'onClick'");
    target.windowModeTwelve = ViewFinder.castView(view, R.id.window_mode_twelve, "field 'windowModeTwelve'", TextView.class);
    windowModeTwelveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.window_mode_sixteen, "field 'windowModeSixteen' and method 'onClick'");
    target.windowModeSixteen = ViewFinder.castView(view, R.id.window_mode_sixteen, "field 'windowModeSixteen'", TextView.class);
    windowModeSixteenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The horizontal-mode views form a second set of five with distinct ids and fields, so a case
    // in onClick for a window-mode id does not cover its horizontal twin.
    view = ViewFinder.findRequiredView(source, R.id.horizontal_mode_one, "field 'mHorizontalModeOne' and method 'onClick'");
    target.mHorizontalModeOne = ViewFinder.castView(view, R.id.horizontal_mode_one, "field 'mHorizontalModeOne'", TextView.class);
    horizontalModeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.horizontal_mode_four, "field 'mHorizontalModeFour' and method 'onClick'");
    target.mHorizontalModeFour = ViewFinder.castView(view, R.id.horizontal_mode_four, "field 'mHorizontalModeFour'", TextView.class);
    horizontalModeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.horizontal_mode_nine, "field 'mHorizontalModeNine' and method 'onClick'");
    target.mHorizontalModeNine = ViewFinder.castView(view, R.id.horizontal_mode_nine, "field 'mHorizontalModeNine'", TextView.class);
    horizontalModeNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.horizontal_mode_twelve, "field 'mHorizontalModeTwelve' and method 'onClick'");
    target.mHorizontalModeTwelve = ViewFinder.castView(view, R.id.horizontal_mode_twelve, "field 'mHorizontalModeTwelve'", TextView.class);
    horizontalModeTwelveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.horizontal_mode_sixteen, "field 'mHorizontalModeSixteen' and method 'onClick'");
    target.mHorizontalModeSixteen = ViewFinder.castView(view, R.id.horizontal_mode_sixteen, "field 'mHorizontalModeSixteen'", TextView.class);
    horizontalModeSixteenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Play and play-all are separate ImageButtons; as with every view here, a disabled or hidden
    // view receives no click, so the agent can gate them through their fields.
    view = ViewFinder.findRequiredView(source, R.id.live_play_btn, "field 'mLivePlayBtn' and method 'onClick'");
    target.mLivePlayBtn = ViewFinder.castView(view, R.id.live_play_btn, "field 'mLivePlayBtn'", ImageButton.class);
    livePlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.live_play_all_btn, "field 'mLivePlayAllBtn' and method 'onClick'");
    target.mLivePlayAllBtn = ViewFinder.castView(view, R.id.live_play_all_btn, "field 'mLivePlayAllBtn'", ImageButton.class);
    livePlayAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The quality button is an ImageButton like most controls here; the class argument of each
    // castView has to match the field's declared type.
    view = ViewFinder.findRequiredView(source, R.id.live_quality_btn, "field 'mLiveQualityBtn' and method 'onClick'");
    target.mLiveQualityBtn = ViewFinder.castView(view, R.id.live_quality_btn, "field 'mLiveQualityBtn'", ImageButton.class);
    liveQualityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the main sound button and the small one are bound; the layout listeners hide the small
    // one and its companion view when the tip hides and show them again otherwise.
    view = ViewFinder.findRequiredView(source, R.id.live_sound_btn, "field 'mLiveSoundBtn' and method 'onClick'");
    target.mLiveSoundBtn = ViewFinder.castView(view, R.id.live_sound_btn, "field 'mLiveSoundBtn'", ImageButton.class);
    liveSoundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.small_live_sound_btn, "field 'mSmallLiveSoundBtn' and method 'onClick'");
    target.mSmallLiveSoundBtn = ViewFinder.castView(view, R.id.small_live_sound_btn, "field 'mSmallLiveSoundBtn'", ImageButton.class);
    smallLiveSoundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mSmallLiveSoundView gets no listener here; the layout listeners only change its visibility.
    target.mSmallLiveSoundView = ViewFinder.findRequiredView(source, R.id.small_live_sound_view, "field 'mSmallLiveSoundView'");
    view = ViewFinder.findRequiredView(source, R.id.live_fisheye_btn, "field 'mLiveFishEyeBtn' and method 'onClick'");
    target.mLiveFishEyeBtn = ViewFinder.castView(view, R.id.live_fisheye_btn, "field 'mLiveFishEyeBtn'", ImageButton.class);
    liveFisheyeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fisheye layout sits between click bindings but is bound only as a field.
    target.mLiveFishEyeLayout = ViewFinder.findRequiredView(source, R.id.live_fisheye_layout, "field 'mLiveFishEyeLayout'");
    // The mirror, alarm and PTZ buttons follow the same find, cast, save and listen pattern as
    // every other clickable field.
    view = ViewFinder.findRequiredView(source, R.id.live_mirror_btn, "field 'mLiveMirrorBtn' and method 'onClick'");
    target.mLiveMirrorBtn = ViewFinder.castView(view, R.id.live_mirror_btn, "field 'mLiveMirrorBtn'", ImageButton.class);
    liveMirrorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.live_alarm_btn, "field 'mLiveAlarmBtn' and method 'onClick'");
    target.mLiveAlarmBtn = ViewFinder.castView(view, R.id.live_alarm_btn, "field 'mLiveAlarmBtn'", ImageButton.class);
    liveAlarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.live_ptz_btn, "field 'mLivePtzBtn' and method 'onClick'");
    target.mLivePtzBtn = ViewFinder.castView(view, R.id.live_ptz_btn, "field 'mLivePtzBtn'", ImageButton.class);
    livePtzBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLiveTalkBtn is also read by the talk-dialog dismiss listener, which enables it again after
    // a dismissal with no selection; the binding itself never changes its enabled state.
    view = ViewFinder.findRequiredView(source, R.id.live_talk_btn, "field 'mLiveTalkBtn' and method 'onClick'");
    target.mLiveTalkBtn = ViewFinder.castView(view, R.id.live_talk_btn, "field 'mLiveTalkBtn'", ImageButton.class);
    liveTalkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two unlock buttons share onClick and differ only by id, so any difference in what they
    // unlock has to come from that id.
    view = ViewFinder.findRequiredView(source, R.id.live_unlock_btn, "field 'mLiveUnLockBtn' and method 'onClick'");
    target.mLiveUnLockBtn = ViewFinder.castView(view, R.id.live_unlock_btn, "field 'mLiveUnLockBtn'", ImageButton.class);
    liveUnlockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.live_unlock2_btn, "field 'mLiveUnLock2Btn' and method 'onClick'");
    target.mLiveUnLock2Btn = ViewFinder.castView(view, R.id.live_unlock2_btn, "field 'mLiveUnLock2Btn'", ImageButton.class);
    liveUnlock2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Capture and record each have a main and a small variant, all routed to onClick.
    view = ViewFinder.findRequiredView(source, R.id.live_capture_btn, "field 'mLiveCaptureBtn' and method 'onClick'");
    target.mLiveCaptureBtn = ViewFinder.castView(view, R.id.live_capture_btn, "field 'mLiveCaptureBtn'", ImageButton.class);
    liveCaptureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.small_live_capture_btn, "field 'mSmallLiveCaptureBtn' and method 'onClick'");
    target.mSmallLiveCaptureBtn = ViewFinder.castView(view, R.id.small_live_capture_btn, "field 'mSmallLiveCaptureBtn'", ImageButton.class);
    smallLiveCaptureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The record container is bound as a field only, with no listener.
    target.mLiveRecordContainer = ViewFinder.findRequiredView(source, R.id.live_record_container, "field 'mLiveRecordContainer'");
    view = ViewFinder.findRequiredView(source, R.id.live_record_btn, "field 'mLiveRecordBtn' and method 'onClick'");
    target.mLiveRecordBtn = ViewFinder.castView(view, R.id.live_record_btn, "field 'mLiveRecordBtn'", ImageButton.class);
    liveRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.live_record_start_btn, "field 'mLiveRecordStartBtn' and method 'onClick'");
    target.mLiveRecordStartBtn = ViewFinder.castView(view, R.id.live_record_start_btn, "field 'mLiveRecordStartBtn'", ImageButton.class);
    liveRecordStartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The small record views are ImageView rather than ImageButton, so castView is given
    // ImageView; changing the layout widget means changing this class argument and the field type
    // together.
    view = ViewFinder.findRequiredView(source, R.id.small_live_record_btn, "field 'mSmallLiveRecordBtn' and method 'onClick'");
    target.mSmallLiveRecordBtn = ViewFinder.castView(view, R.id.small_live_record_btn, "field 'mSmallLiveRecordBtn'", ImageView.class);
    smallLiveRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // As with the large set, the small record container is a plain field, and its start button is
    // bound right after it.
    target.mSmallLiveRecordContainer = ViewFinder.findRequiredView(source, R.id.small_live_record_container, "field 'mSmallLiveRecordContainer'");
    view = ViewFinder.findRequiredView(source, R.id.small_live_record_start_btn, "field 'mSmallLiveRecordStartBtn' and method 'onClick'");
    target.mSmallLiveRecordStartBtn = ViewFinder.castView(view, R.id.small_live_record_start_btn, "field 'mSmallLiveRecordStartBtn'", ImageView.class);
    smallLiveRecordStartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The capability bar is a HorizontalScrollView; it and the two layouts after it are fields
    // only.
    target.mLiveCapilityBar = ViewFinder.findRequiredViewAsType(source, R.id.live_capility_bar, "field 'mLiveCapilityBar'", HorizontalScrollView.class);
    target.mLiveCaplitityLayout = ViewFinder.findRequiredView(source, R.id.live_caplitity_layout, "field 'mLiveCaplitityLayout'");
    target.mLiveLayout = ViewFinder.findRequiredViewAsType(source, R.id.live_layout, "field 'mLiveLayout'", RelativeLayout.class);
    // findRequiredView already returns View, which is the field type, so this view is assigned
    // without castView.
    view = ViewFinder.findRequiredView(source, R.id.live_more_tv, "field 'mLiveMoreView' and method 'onClick'");
    target.mLiveMoreView = view;
    liveMoreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The main layout, popup view and full-flow layout take no clicks and are bound only for the
    // agent's own use.
    target.mMainLayout = ViewFinder.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.multiPopupView = ViewFinder.findRequiredView(source, R.id.multi_popup_view, "field 'multiPopupView'");
    target.mRealplayFullFlowLy = ViewFinder.findRequiredViewAsType(source, R.id.realplay_full_flow_ly, "field 'mRealplayFullFlowLy'", LinearLayout.class);
    // Bound for its click only: the agent holds no field for it, and this binding's
    // horizontalBackIvView is the sole reference kept.
    view = ViewFinder.findRequiredView(source, R.id.horizontal_back_iv, "method 'onClick'");
    horizontalBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor: clears every agent view field, then detaches and drops every saved
   * click view; call once, after which the agent must not reach the views through these fields.
   */
  @Override
  public void unbind() {
    LiveViewOpAgent target = this.target;
    // A second call finds target null and throws, since the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing work so the binding counts as spent even if a later line throws.
    this.target = null;

    // After this block, any helper listener that reads fields such as liveViewLayout or
    // mLiveTalkBtn would hit null if it still ran.
    target.mFlowTv = null;
    target.mLiveFishInstallProgressbar = null;
    target.mFullFlowTv = null;
    target.mFullRateTv = null;
    target.mWarningDotIv = null;
    target.mLiveViewCapilityLayout = null;
    // liveViewLayout and mLiveViewParentLayout are nulled here, so the layout listeners must not
    // run after unbind.
    target.liveViewLayout = null;
    target.captureLayout = null;
    target.mRealPlayExpandLy = null;
    target.mSmallCapilityLayout = null;
    // Field clearing follows the constructor's order, which makes it easy to check that each
    // assigned field is nulled.
    target.captureView = null;
    target.captureWaterMark = null;
    target.mTitleBar = null;
    target.titleView = null;
    target.mLiveViewParentLayout = null;
    target.backButton = null;
    target.mLiveEnlargeBtn = null;
    target.mSmallLiveEnlargeBtn = null;
    target.windowModeOne = null;
    target.windowModeFour = null;
    target.windowModeNine = null;
    target.windowModeTwelve = null;
    target.windowModeSixteen = null;
    target.mHorizontalModeOne = null;
    target.mHorizontalModeFour = null;
    target.mHorizontalModeNine = null;
    target.mHorizontalModeTwelve = null;
    target.mHorizontalModeSixteen = null;
    target.mLivePlayBtn = null;
    target.mLivePlayAllBtn = null;
    target.mLiveQualityBtn = null;
    target.mLiveSoundBtn = null;
    target.mSmallLiveSoundBtn = null;
    target.mSmallLiveSoundView = null;
    target.mLiveFishEyeBtn = null;
    target.mLiveFishEyeLayout = null;
    target.mLiveMirrorBtn = null;
    target.mLiveAlarmBtn = null;
    target.mLivePtzBtn = null;
    target.mLiveTalkBtn = null;
    target.mLiveUnLockBtn = null;
    target.mLiveUnLock2Btn = null;
    target.mLiveCaptureBtn = null;
    target.mSmallLiveCaptureBtn = null;
    target.mLiveRecordContainer = null;
    target.mLiveRecordBtn = null;
    target.mLiveRecordStartBtn = null;
    target.mSmallLiveRecordBtn = null;
    target.mSmallLiveRecordContainer = null;
    target.mSmallLiveRecordStartBtn = null;
    target.mLiveCapilityBar = null;
    target.mLiveCaplitityLayout = null;
    target.mLiveLayout = null;
    // mLiveMoreView and liveMoreTvView point to the same view; the field is nulled here and the
    // listener is removed below through liveMoreTvView.
    target.mLiveMoreView = null;
    target.mMainLayout = null;
    target.multiPopupView = null;
    target.mRealplayFullFlowLy = null;

    // Listeners are removed through the binding's own saved views, which survive the nulling
    // above; each removal drops the anonymous listener and with it its hold on the agent.
    realplayCaptureIvView.setOnClickListener(null);
    realplayCaptureIvView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    liveEnlargeBtnView.setOnClickListener(null);
    liveEnlargeBtnView = null;
    smallLiveEnlargeBtnView.setOnClickListener(null);
    smallLiveEnlargeBtnView = null;
    windowModeOneView.setOnClickListener(null);
    windowModeOneView = null;
    windowModeFourView.setOnClickListener(null);
    windowModeFourView = null;
    windowModeNineView.setOnClickListener(null);
    windowModeNineView = null;
    windowModeTwelveView.setOnClickListener(null);
    windowModeTwelveView = null;
    windowModeSixteenView.setOnClickListener(null);
    windowModeSixteenView = null;
    horizontalModeOneView.setOnClickListener(null);
    horizontalModeOneView = null;
    horizontalModeFourView.setOnClickListener(null);
    horizontalModeFourView = null;
    horizontalModeNineView.setOnClickListener(null);
    horizontalModeNineView = null;
    horizontalModeTwelveView.setOnClickListener(null);
    horizontalModeTwelveView = null;
    horizontalModeSixteenView.setOnClickListener(null);
    horizontalModeSixteenView = null;
    livePlayBtnView.setOnClickListener(null);
    livePlayBtnView = null;
    livePlayAllBtnView.setOnClickListener(null);
    livePlayAllBtnView = null;
    liveQualityBtnView.setOnClickListener(null);
    liveQualityBtnView = null;
    liveSoundBtnView.setOnClickListener(null);
    liveSoundBtnView = null;
    smallLiveSoundBtnView.setOnClickListener(null);
    smallLiveSoundBtnView = null;
    liveFisheyeBtnView.setOnClickListener(null);
    liveFisheyeBtnView = null;
    liveMirrorBtnView.setOnClickListener(null);
    liveMirrorBtnView = null;
    liveAlarmBtnView.setOnClickListener(null);
    liveAlarmBtnView = null;
    livePtzBtnView.setOnClickListener(null);
    livePtzBtnView = null;
    // Clearing the talk button's listener does not touch its enabled state; whatever the dismiss
    // listener last set stays on the view.
    liveTalkBtnView.setOnClickListener(null);
    liveTalkBtnView = null;
    liveUnlockBtnView.setOnClickListener(null);
    liveUnlockBtnView = null;
    liveUnlock2BtnView.setOnClickListener(null);
    liveUnlock2BtnView = null;
    liveCaptureBtnView.setOnClickListener(null);
    liveCaptureBtnView = null;
    smallLiveCaptureBtnView.setOnClickListener(null);
    smallLiveCaptureBtnView = null;
    liveRecordBtnView.setOnClickListener(null);
    liveRecordBtnView = null;
    liveRecordStartBtnView.setOnClickListener(null);
    liveRecordStartBtnView = null;
    smallLiveRecordBtnView.setOnClickListener(null);
    smallLiveRecordBtnView = null;
    smallLiveRecordStartBtnView.setOnClickListener(null);
    smallLiveRecordStartBtnView = null;
    // liveMoreTvView is the only reference to the more view left after mLiveMoreView was cleared,
    // so this removal has to use it rather than the agent field, which is already null.
    liveMoreTvView.setOnClickListener(null);
    liveMoreTvView = null;
    // The back icon is the one view cleared here with no matching agent field above.
    horizontalBackIvView.setOnClickListener(null);
    horizontalBackIvView = null;
  }
}
