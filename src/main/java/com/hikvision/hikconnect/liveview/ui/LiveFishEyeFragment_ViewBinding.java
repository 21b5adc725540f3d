/*
 * Wires the views of a fish-eye fragment's root view into the fragment and routes their clicks
 * back to it. The constructor looks up each required view in `source`, stores six buttons and one
 * layout on the target, and gives seven views a debounced click listener that calls
 * `target.onClick`. `unbind` reverses this by nulling the target's fields and detaching every
 * listener. `unbind` can run only once per binding.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class LiveFishEyeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until `unbind`; a null value marks the binding as already cleared.
   */
  private LiveFishEyeFragment target;

  /**
   * Each view that gets a listener is kept in its own field, so `unbind` can detach the listener
   * later.
   */
  private View playInstallTopBtnView;

  private View playInstallWallBtnView;

  private View playFishEyeBtnView;

  private View play180PanoramaBtnView;

  private View play360PanoramaBtnView;

  private View play4PtzBtnView;

  private View closeBtnView;

  public LiveFishEyeFragment_ViewBinding(final LiveFishEyeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the target field and method that depend on this view; it is
    // passed along with the id to the lookup and cast calls.
    view = ViewFinder.findRequiredView(source, R.id.play_install_top_btn, "field 'mPlayInstallTopBtn' and method 'onClick'");
    target.mPlayInstallTopBtn = ViewFinder.castView(view, R.id.play_install_top_btn, "field 'mPlayInstallTopBtn'", Button.class);
    playInstallTopBtnView = view;
    // ButterKnife's `DebouncingOnClickListener` drops clicks that arrive before the previous one
    // is handled; every listener here forwards the clicked view to the fragment's single
    // `onClick`, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.play_install_wall_btn, "field 'mPlayInstallWallBtn' and method 'onClick'");
    target.mPlayInstallWallBtn = ViewFinder.castView(view, R.id.play_install_wall_btn, "field 'mPlayInstallWallBtn'", Button.class);
    playInstallWallBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.play_fisheye_btn, "field 'mPlayFishEyeBtn' and method 'onClick'");
    target.mPlayFishEyeBtn = ViewFinder.castView(view, R.id.play_fisheye_btn, "field 'mPlayFishEyeBtn'", Button.class);
    playFishEyeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.play_180panorama_btn, "field 'mPlay180PanoramaBtn' and method 'onClick'");
    target.mPlay180PanoramaBtn = ViewFinder.castView(view, R.id.play_180panorama_btn, "field 'mPlay180PanoramaBtn'", Button.class);
    play180PanoramaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.play_360panorama_btn, "field 'mPlay360PanoramaBtn' and method 'onClick'");
    target.mPlay360PanoramaBtn = ViewFinder.castView(view, R.id.play_360panorama_btn, "field 'mPlay360PanoramaBtn'", Button.class);
    play360PanoramaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.play_4ptz_btn, "field 'mPlay4PtzBtn' and method 'onClick'");
    target.mPlay4PtzBtn = ViewFinder.castView(view, R.id.play_4ptz_btn, "field 'mPlay4PtzBtn'", Button.class);
    play4PtzBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The layout only gets a field and no listener, so no view reference is kept for it.
    target.mCorrectLayout = ViewFinder.findRequiredViewAsType(source, R.id.correct_layout, "field 'mCorrectLayout'", LinearLayout.class);
    // The close button only gets a click listener; the fragment has no field for it, so only the
    // local reference is stored.
    view = ViewFinder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LiveFishEyeFragment target = this.target;
    // A second call fails here because the first call cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so an exception later in this method still leaves the
    // binding marked as unbound.
    this.target = null;

    target.mPlayInstallTopBtn = null;
    target.mPlayInstallWallBtn = null;
    target.mPlayFishEyeBtn = null;
    target.mPlay180PanoramaBtn = null;
    target.mPlay360PanoramaBtn = null;
    target.mPlay4PtzBtn = null;
    target.mCorrectLayout = null;

    // Removing the listeners drops the anonymous listeners, and with them their captured reference
    // to the fragment.
    playInstallTopBtnView.setOnClickListener(null);
    playInstallTopBtnView = null;
    playInstallWallBtnView.setOnClickListener(null);
    playInstallWallBtnView = null;
    playFishEyeBtnView.setOnClickListener(null);
    playFishEyeBtnView = null;
    play180PanoramaBtnView.setOnClickListener(null);
    play180PanoramaBtnView = null;
    play360PanoramaBtnView.setOnClickListener(null);
    play360PanoramaBtnView = null;
    play4PtzBtnView.setOnClickListener(null);
    play4PtzBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
