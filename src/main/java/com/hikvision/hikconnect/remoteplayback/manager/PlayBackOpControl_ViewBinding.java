/*
 * Connects sixteen views of the playback controls to PlayBackOpControl.onClick. The constructor
 * looks up each view by id in the given root, keeps it in a field and gives it a
 * DebouncingOnClickListener that forwards the clicked view. One onClick therefore handles every
 * button and has to tell them apart by view id. unbind may run once: it clears the target, then
 * removes each listener and drops each view reference; a second call throws IllegalStateException.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

/**
 * onClick tells the playback page's buttons apart by the ids it switches on; each of them is wired here.
 */
public class PlayBackOpControl_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call fail.
   */
  private PlayBackOpControl target;

  /**
   * Each of these fields keeps a view that was given a listener, so unbind can remove that
   * listener. The listeners capture target, so removing them stops the views from keeping the
   * control reachable.
   */
  private View enlargeBtnView;

  private View modeSwitchTvView;

  private View playbackQualityBtnView;

  private View playbackVideoStartBtnView;

  private View playbackPreviouslyBtnView;

  private View playBtnView;

  private View soundBtnView;

  private View playbackVideoBtnView;

  private View remoteplaybackTimeTvView;

  private View playbackCaptureIvView;

  private View tabTimeTitleView;

  private View faceLeftIvView;

  private View faceRightIvView;

  private View historySpeedBtnView;

  private View fisheyeBtnView;

  private View playAllBtnView;

  public PlayBackOpControl_ViewBinding(final PlayBackOpControl target, View source) {
    this.target = target;

    // One local is reused for every lookup; the field assignment right after each lookup is what
    // unbind later depends on.
    View view;
    view = ViewFinder.findRequiredView(source, R.id.enlarge_btn, "method 'onClick'");
    enlargeBtnView = view;
    // The library's DebouncingOnClickListener shares one enabled flag among all its instances.
    // After an accepted click, it ignores clicks on any such button until the main thread posts
    // the flag back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onClick receives the button rather than the
        // root view.
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.mode_switch_tv, "method 'onClick'");
    modeSwitchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.playback_quality_btn, "method 'onClick'");
    playbackQualityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.playback_video_start_btn, "method 'onClick'");
    playbackVideoStartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.playback_previously_btn, "method 'onClick'");
    playbackPreviouslyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.play_btn, "method 'onClick'");
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.sound_btn, "method 'onClick'");
    soundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.playback_video_btn, "method 'onClick'");
    playbackVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.remoteplayback_time_tv, "method 'onClick'");
    remoteplaybackTimeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.playback_capture_iv, "method 'onClick'");
    playbackCaptureIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tab_time_title, "method 'onClick'");
    tabTimeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.face_left_iv, "method 'onClick'");
    faceLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.face_right_iv, "method 'onClick'");
    faceRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.history_speed_btn, "method 'onClick'");
    historySpeedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fisheye_btn, "method 'onClick'");
    fisheyeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the sixteen bindings. Adding a button takes a lookup and listener here, a field
    // above and a matching release in unbind; otherwise its listener outlives unbind.
    view = ViewFinder.findRequiredView(source, R.id.play_all_btn, "method 'onClick'");
    playAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayBackOpControl target = this.target;
    // The check runs before anything is released, so a second call throws without touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is non-null here because the constructor assigns all sixteen before it returns.
    // Each listener is removed before its reference is dropped, because after that the view can no
    // longer be reached.
    enlargeBtnView.setOnClickListener(null);
    enlargeBtnView = null;
    modeSwitchTvView.setOnClickListener(null);
    modeSwitchTvView = null;
    playbackQualityBtnView.setOnClickListener(null);
    playbackQualityBtnView = null;
    playbackVideoStartBtnView.setOnClickListener(null);
    playbackVideoStartBtnView = null;
    playbackPreviouslyBtnView.setOnClickListener(null);
    playbackPreviouslyBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    soundBtnView.setOnClickListener(null);
    soundBtnView = null;
    playbackVideoBtnView.setOnClickListener(null);
    playbackVideoBtnView = null;
    remoteplaybackTimeTvView.setOnClickListener(null);
    remoteplaybackTimeTvView = null;
    playbackCaptureIvView.setOnClickListener(null);
    playbackCaptureIvView = null;
    tabTimeTitleView.setOnClickListener(null);
    tabTimeTitleView = null;
    faceLeftIvView.setOnClickListener(null);
    faceLeftIvView = null;
    faceRightIvView.setOnClickListener(null);
    faceRightIvView = null;
    historySpeedBtnView.setOnClickListener(null);
    historySpeedBtnView = null;
    fisheyeBtnView.setOnClickListener(null);
    fisheyeBtnView = null;
    playAllBtnView.setOnClickListener(null);
    playAllBtnView = null;
  }
}
