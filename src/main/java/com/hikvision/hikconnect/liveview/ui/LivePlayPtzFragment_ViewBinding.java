/*
 * Wires the PTZ fragment to its inflated layout. The constructor assigns the fragment's view
 * fields and attaches a debounced click listener to twelve views, each forwarding to the
 * fragment's single onClick, and unbind undoes both. The binding keeps its own reference to every
 * clickable view, including four the fragment has no field for, so unbind can detach their
 * listeners. The constructor must run after the layout exists, and unbind at most once before the
 * views are discarded; afterwards the fragment's view fields are null.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.ui.component.wheel.NumberPicker;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.PtzAbilityLayout;
import com.hikvision.hikconnect.widget.realplay.PtzControlCircle;
import com.videogo.widget.CheckTextButton;

import unnamed.ViewFinder;

/**
 * The fragment's fields carry no ids: each is bound to the id its name gives (the preset wheels to the
 * ids LivePtzCollectLayout binds its wheels to), and onClick to the ids it switches on.
 */
public class LivePlayPtzFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; being null is how unbind detects a second call.
   */
  private LivePlayPtzFragment target;

  /**
   * Each field from here down holds a view that received a click listener, so unbind can remove
   * the listener even after the fragment's own field is null.
   */
  private View ptzControlTabView;

  private View quicklyLocateTabView;

  private View moreTabView;

  private View ptzFocalLengthView;

  private View ptzFocusView;

  private View ptzAutoView;

  private View ptzApertureView;

  private View ptzSpeedView;

  /**
   * The three preset views and the close button have no fragment field; these references are the
   * only handle unbind has on them.
   */
  private View ptzPopPresetSetView;

  private View ptzPopPresetDelView;

  private View ptzPopPresetGetView;

  private View closeBtnView;

  /**
   * target is final because every anonymous listener below captures it; source is the root view
   * all ids are searched under.
   */
  public LivePlayPtzFragment_ViewBinding(final LivePlayPtzFragment target, View source) {
    this.target = target;

    View view;
    // Fields typed as plain View use findRequiredView with no cast; the quoted text names the
    // field being filled.
    target.mPtzPromptLy = ViewFinder.findRequiredView(source, R.id.ptz_prompt_ly, "field 'mPtzPromptLy'");
    target.mPtzControlImage = ViewFinder.findRequiredViewAsType(source, R.id.ptz_control_image, "field 'mPtzControlImage'", ImageView.class);
    target.mPtzControlLy = ViewFinder.findRequiredViewAsType(source, R.id.ptz_control_ly, "field 'mPtzControlLy'", RelativeLayout.class);
    target.mPtzControlCircle = ViewFinder.findRequiredViewAsType(source, R.id.ptz_control_circle, "field 'mPtzControlCircle'", PtzControlCircle.class);
    target.mQualityLocateImage = ViewFinder.findRequiredViewAsType(source, R.id.quality_locate_image, "field 'mQualityLocateImage'", ImageView.class);
    target.mQualityLocateLayout = ViewFinder.findRequiredView(source, R.id.quality_locate_layout, "field 'mQualityLocateLayout'");
    target.mPtzAbilityLayout = ViewFinder.findRequiredViewAsType(source, R.id.ptz_ability_layout, "field 'mPtzAbilityLayout'", PtzAbilityLayout.class);
    target.mQuicklyLocateLy = ViewFinder.findRequiredView(source, R.id.quickly_locate_ly, "field 'mQuicklyLocateLy'");
    target.mPtzTabLy = ViewFinder.findRequiredView(source, R.id.ptz_tab_ly, "field 'mPtzTabLy'");
    // The three wheels use the NumberPicker class from the wheel component package, so changing
    // the widget in the layout means changing this class argument too.
    target.mHundredWheelView = ViewFinder.findRequiredViewAsType(source, R.id.hundred_picker_view, "field 'mHundredWheelView'", NumberPicker.class);
    target.mTenWheelView = ViewFinder.findRequiredViewAsType(source, R.id.ten_picker_view, "field 'mTenWheelView'", NumberPicker.class);
    target.mOneWheelView = ViewFinder.findRequiredViewAsType(source, R.id.one_picker_view, "field 'mOneWheelView'", NumberPicker.class);
    target.mMoreLy = ViewFinder.findRequiredView(source, R.id.more_ly, "field 'mMoreLy'");
    target.moreImage = ViewFinder.findRequiredViewAsType(source, R.id.more_image, "field 'moreImage'", ImageView.class);
    // Clickable views with a field take two steps: the view is found once, with a description
    // naming both field and method, then cast to the field type, so the same view object is stored
    // on the fragment, saved here and given the listener.
    view = ViewFinder.findRequiredView(source, R.id.ptz_control_tab, "field 'mPtzControlTab' and method 'onClick'");
    target.mPtzControlTab = ViewFinder.castView(view, R.id.ptz_control_tab, "field 'mPtzControlTab'", CheckTextButton.class);
    ptzControlTabView = view;
    // Butterknife's DebouncingOnClickListener drops further clicks on debounced views until its
    // posted re-enable runs, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same onClick with the clicked view, so the fragment tells
        // them apart by that view's id.
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab' and method 'onClick'");
    target.mQuicklyLocateTab = ViewFinder.castView(view, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab'", CheckTextButton.class);
    quicklyLocateTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.more_tab, "field 'mMoreTab' and method 'onClick'");
    target.mMoreTab = ViewFinder.castView(view, R.id.more_tab, "field 'mMoreTab'", CheckTextButton.class);
    moreTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_focal_length, "field 'mPtzFocalIv' and method 'onClick'");
    target.mPtzFocalIv = ViewFinder.castView(view, R.id.ptz_focal_length, "field 'mPtzFocalIv'", ImageView.class);
    ptzFocalLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_focus, "field 'mPtzFocusIv' and method 'onClick'");
    target.mPtzFocusIv = ViewFinder.castView(view, R.id.ptz_focus, "field 'mPtzFocusIv'", ImageView.class);
    ptzFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_auto, "field 'mPtzAuto' and method 'onClick'");
    target.mPtzAuto = ViewFinder.castView(view, R.id.ptz_auto, "field 'mPtzAuto'", ImageView.class);
    ptzAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_aperture, "field 'mPtzApertureIv' and method 'onClick'");
    target.mPtzApertureIv = ViewFinder.castView(view, R.id.ptz_aperture, "field 'mPtzApertureIv'", ImageView.class);
    ptzApertureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_speed, "field 'mPtzSpeedIv' and method 'onClick'");
    target.mPtzSpeedIv = ViewFinder.castView(view, R.id.ptz_speed, "field 'mPtzSpeedIv'", ImageView.class);
    ptzSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mPtzMoreFunctionLayout is typed LinearLayout, so the layout must use that class or a
    // subclass at this id.
    target.mPtzMoreFunctionLayout = ViewFinder.findRequiredViewAsType(source, R.id.ptz_more_function_layout, "field 'mPtzMoreFunctionLayout'", LinearLayout.class);
    // Views bound only for their click use findRequiredView alone; nothing is assigned on the
    // fragment.
    view = ViewFinder.findRequiredView(source, R.id.ptz_pop_preset_set, "method 'onClick'");
    ptzPopPresetSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_pop_preset_del, "method 'onClick'");
    ptzPopPresetDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_pop_preset_get, "method 'onClick'");
    ptzPopPresetGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close button is handled like the preset views: found, kept locally and routed to
    // onClick.
    view = ViewFinder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the fragment's view references and this binding's listeners; callers must invoke it
   * once per binding.
   */
  @Override
  public void unbind() {
    LivePlayPtzFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so the binding is marked spent even if a later step throws.
    this.target = null;

    // Fragment fields are nulled first; the click views stay reachable through this binding's own
    // fields, which the listener removal below relies on.
    target.mPtzPromptLy = null;
    target.mPtzControlImage = null;
    target.mPtzControlLy = null;
    target.mPtzControlCircle = null;
    target.mQualityLocateImage = null;
    target.mQualityLocateLayout = null;
    target.mPtzAbilityLayout = null;
    target.mQuicklyLocateLy = null;
    target.mPtzTabLy = null;
    target.mHundredWheelView = null;
    target.mTenWheelView = null;
    target.mOneWheelView = null;
    target.mMoreLy = null;
    target.moreImage = null;
    target.mPtzControlTab = null;
    target.mQuicklyLocateTab = null;
    target.mMoreTab = null;
    target.mPtzFocalIv = null;
    target.mPtzFocusIv = null;
    target.mPtzAuto = null;
    target.mPtzApertureIv = null;
    target.mPtzSpeedIv = null;
    target.mPtzMoreFunctionLayout = null;

    // Setting a null listener drops the anonymous listener, and with it its reference to the
    // fragment, from each view; the local field is then cleared.
    ptzControlTabView.setOnClickListener(null);
    ptzControlTabView = null;
    quicklyLocateTabView.setOnClickListener(null);
    quicklyLocateTabView = null;
    moreTabView.setOnClickListener(null);
    moreTabView = null;
    ptzFocalLengthView.setOnClickListener(null);
    ptzFocalLengthView = null;
    ptzFocusView.setOnClickListener(null);
    ptzFocusView = null;
    ptzAutoView.setOnClickListener(null);
    ptzAutoView = null;
    ptzApertureView.setOnClickListener(null);
    ptzApertureView = null;
    ptzSpeedView.setOnClickListener(null);
    ptzSpeedView = null;
    ptzPopPresetSetView.setOnClickListener(null);
    ptzPopPresetSetView = null;
    ptzPopPresetDelView.setOnClickListener(null);
    ptzPopPresetDelView = null;
    ptzPopPresetGetView.setOnClickListener(null);
    ptzPopPresetGetView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
