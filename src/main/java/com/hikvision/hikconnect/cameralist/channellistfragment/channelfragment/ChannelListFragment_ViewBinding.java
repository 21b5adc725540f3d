/*
 * Binds the views of a channel list fragment's layout to fields on that fragment, and routes
 * clicks from nine views to the fragment's single onViewClicked handler. The constructor does
 * every lookup in one pass over the source view and keeps each clickable view in a private field.
 * unbind walks the same set: it nulls the fragment's view fields and detaches each stored view's
 * listener. The target reference also serves as the bound flag, so the binding supports one bind
 * followed by one unbind.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import unnamed.ViewFinder;

/**
 * Implements ButterKnife's Unbinder so whoever created the binding can later release the
 * fragment's view references.
 */
public class ChannelListFragment_ViewBinding implements Unbinder {
  private ChannelListFragment target;

  /**
   * Each clickable view is kept here after binding because unbind must clear its listener, and the
   * fragment has no field for some of them, such as the refresh layout.
   */
  private View startPreviewView;

  private View addDeviceView;

  private View loginView;

  private View addLocalView;

  private View retryView;

  private View clearSelectView;

  private View touristModeTipView;

  private View touristModeView;

  private View refreshLayoutView;

  /**
   * Lookups follow layout order. Each clickable view is found once, cast into the fragment's
   * field, remembered here and given a listener. Every lookup also receives a description string
   * that names the field and, for clickable views, the onViewClicked method.
   */
  public ChannelListFragment_ViewBinding(final ChannelListFragment target, View source) {
    this.target = target;

    View view;
    target.mNoDeviceLoginLayout = ViewFinder.findRequiredViewAsType(source, R.id.no_device_login_layout, "field 'mNoDeviceLoginLayout'", LinearLayout.class);
    target.mNoDeviceNotloginLayout = ViewFinder.findRequiredViewAsType(source, R.id.no_device_notlogin_layout, "field 'mNoDeviceNotloginLayout'", LinearLayout.class);
    target.mStartLiveviewLayout = ViewFinder.findRequiredViewAsType(source, R.id.start_liveview_layout, "field 'mStartLiveviewLayout'", RelativeLayout.class);
    // Clickable views are first found as plain Views, so the same object can be cast into the
    // typed field and also stored for unbind.
    view = ViewFinder.findRequiredView(source, R.id.start_preview_tv, "field 'mStartPreviewTv' and method 'onViewClicked'");
    target.mStartPreviewTv = ViewFinder.castView(view, R.id.start_preview_tv, "field 'mStartPreviewTv'", TextView.class);
    startPreviewView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the main thread
    // has finished with the previous one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // All nine listeners call the same handler with the clicked view unchanged, so
        // onViewClicked must tell the sources apart by that view; the anonymous class captures the
        // final target parameter to make this call.
        target.onViewClicked(p0);
      }
    });
    target.mCameraListElv = ViewFinder.findRequiredViewAsType(source, R.id.cameralist_elv, "field 'mCameraListElv'", PullToRefreshExpandableListView.class);
    target.mCameraListLv = ViewFinder.findRequiredViewAsType(source, R.id.cameralist_lv, "field 'mCameraListLv'", PullToRefreshListView.class);
    target.mGetDeviceFailLayout = ViewFinder.findRequiredViewAsType(source, R.id.get_device_fail_layout, "field 'mGetDeviceFailLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.add_device_iv, "field 'mAddDeviceIv' and method 'onViewClicked'");
    target.mAddDeviceIv = ViewFinder.castView(view, R.id.add_device_iv, "field 'mAddDeviceIv'", ImageView.class);
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'");
    target.mLoginTv = ViewFinder.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.add_local_tv, "field 'mAddLocalTv' and method 'onViewClicked'");
    target.mAddLocalTv = ViewFinder.castView(view, R.id.add_local_tv, "field 'mAddLocalTv'", TextView.class);
    addLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = ViewFinder.castView(view, R.id.retry_btn, "field 'mRetryBtn'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cameralist_layout goes to mCamearListLayout here, and camera_list_layout goes to
    // mCameraListLayout further down; the two names differ by one letter, so take care not to swap
    // them.
    target.mCamearListLayout = ViewFinder.findRequiredViewAsType(source, R.id.cameralist_layout, "field 'mCamearListLayout'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.clear_select_iv, "field 'mClearSelectIv' and method 'onViewClicked'");
    target.mClearSelectIv = ViewFinder.castView(view, R.id.clear_select_iv, "field 'mClearSelectIv'", ImageView.class);
    clearSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCameraListLayout = ViewFinder.findRequiredViewAsType(source, R.id.camera_list_layout, "field 'mCameraListLayout'", RelativeLayout.class);
    // Only the stub itself is bound; any views it inflates later are not covered by this binding.
    target.mPlayDialogStub = ViewFinder.findRequiredViewAsType(source, R.id.play_dialog_stub, "field 'mPlayDialogStub'", ViewStub.class);
    target.mTouristModeLayout = ViewFinder.findRequiredViewAsType(source, R.id.tourist_mode_layout, "field 'mTouristModeLayout'", LinearLayout.class);
    target.mAddLocalTips = ViewFinder.findRequiredViewAsType(source, R.id.add_local_tips, "field 'mAddLocalTips'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.tourist_mode_tip_tv, "field 'mTouristModeTipTv' and method 'onViewClicked'");
    target.mTouristModeTipTv = ViewFinder.castView(view, R.id.tourist_mode_tip_tv, "field 'mTouristModeTipTv'", BottomLineTextView.class);
    touristModeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tourist_login_btn, "field 'mTouristModeBtn' and method 'onViewClicked'");
    target.mTouristModeBtn = ViewFinder.castView(view, R.id.tourist_login_btn, "field 'mTouristModeBtn'", TextView.class);
    touristModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // refresh_layout gets a click handler but no fragment field, so refreshLayoutView is the only
    // reference unbind can use to detach it.
    view = ViewFinder.findRequiredView(source, R.id.refresh_layout, "method 'onViewClicked'");
    refreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and then nulling it makes a second unbind throw IllegalStateException instead
    // of touching views that were already cleared.
    ChannelListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the old view tree be collected even while the fragment
    // instance lives on.
    target.mNoDeviceLoginLayout = null;
    target.mNoDeviceNotloginLayout = null;
    target.mStartLiveviewLayout = null;
    target.mStartPreviewTv = null;
    target.mCameraListElv = null;
    target.mCameraListLv = null;
    target.mGetDeviceFailLayout = null;
    target.mAddDeviceIv = null;
    target.mLoginTv = null;
    target.mAddLocalTv = null;
    target.mRetryBtn = null;
    target.mCamearListLayout = null;
    target.mClearSelectIv = null;
    target.mCameraListLayout = null;
    target.mPlayDialogStub = null;
    target.mTouristModeLayout = null;
    target.mAddLocalTips = null;
    target.mTouristModeTipTv = null;
    target.mTouristModeBtn = null;

    // Each anonymous listener holds the captured fragment, so clearing it breaks the path from the
    // views back to the fragment; after that the stored view reference is dropped too.
    startPreviewView.setOnClickListener(null);
    startPreviewView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    addLocalView.setOnClickListener(null);
    addLocalView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    clearSelectView.setOnClickListener(null);
    clearSelectView = null;
    touristModeTipView.setOnClickListener(null);
    touristModeTipView = null;
    touristModeView.setOnClickListener(null);
    touristModeView = null;
    refreshLayoutView.setOnClickListener(null);
    refreshLayoutView = null;
  }
}
