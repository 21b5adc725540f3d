/*
 * Binds the card channel fragment's layout views to its fields and routes clicks on seven of them
 * to the fragment's onViewClicked handler, in the ButterKnife Unbinder style. The constructor
 * looks up every required id in the source view, casts and assigns it, and keeps its own reference
 * to each clickable view. unbind undoes this in one call: it nulls the fragment's fields, detaches
 * the click listeners and drops its references, and a second call throws.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.view.View;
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

public class CardChannelFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private CardChannelFragment target;

  /**
   * This field and the six after it keep each view that has a click listener, so unbind can detach
   * the listener even after the fragment's own fields are nulled.
   */
  private View addDeviceIvView;

  private View loginTvView;

  private View addLocalTvView;

  private View refreshLayoutView;

  private View touristModeTipTvView;

  private View touristLoginBtnView;

  private View retryBtnView;

  /**
   * The source view must contain every id used here; each lookup is a required one, and the quoted
   * text names the field and handler that id feeds.
   */
  public CardChannelFragment_ViewBinding(final CardChannelFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field, stored in
    // this binder and given a listener.
    View view;
    target.mNoDeviceLoginLayout = ViewFinder.findRequiredViewAsType(source, R.id.no_device_login_layout, "field 'mNoDeviceLoginLayout'", LinearLayout.class);
    target.mNoDeviceNotloginLayout = ViewFinder.findRequiredViewAsType(source, R.id.no_device_notlogin_layout, "field 'mNoDeviceNotloginLayout'", LinearLayout.class);
    target.mStartLiveviewLayout = ViewFinder.findRequiredViewAsType(source, R.id.start_liveview_layout, "field 'mStartLiveviewLayout'", RelativeLayout.class);
    target.mStartPreviewTv = ViewFinder.findRequiredViewAsType(source, R.id.start_preview_tv, "field 'mStartPreviewTv'", TextView.class);
    target.mCameraListElv = ViewFinder.findRequiredViewAsType(source, R.id.cameralist_elv, "field 'mCameraListElv'", PullToRefreshExpandableListView.class);
    target.mCameraListLv = ViewFinder.findRequiredViewAsType(source, R.id.cameralist_lv, "field 'mCameraListLv'", PullToRefreshListView.class);
    target.mGetDeviceFailLayout = ViewFinder.findRequiredViewAsType(source, R.id.get_device_fail_layout, "field 'mGetDeviceFailLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.add_device_iv, "field 'mAddDeviceIv' and method 'onViewClicked'");
    target.mAddDeviceIv = ViewFinder.castView(view, R.id.add_device_iv, "field 'mAddDeviceIv'", ImageView.class);
    addDeviceIvView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, and that gate is shared across all such listeners, so quick taps on two of these
    // views trigger only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view goes to the same handler, which must tell them apart by the clicked
        // view it receives.
        target.onViewClicked(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'");
    target.mLoginTv = ViewFinder.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.add_local_tv, "field 'mAddLocalTv' and method 'onViewClicked'");
    target.mAddLocalTv = ViewFinder.castView(view, R.id.add_local_tv, "field 'mAddLocalTv'", TextView.class);
    addLocalTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTouristModeLayout = ViewFinder.findRequiredViewAsType(source, R.id.tourist_mode_layout, "field 'mTouristModeLayout'", LinearLayout.class);
    target.mAddLocalTips = ViewFinder.findRequiredViewAsType(source, R.id.add_local_tips, "field 'mAddLocalTips'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.tourist_mode_tip_tv, "field 'mTouristModeTipTv' and method 'onViewClicked'");
    target.mTouristModeTipTv = ViewFinder.castView(view, R.id.tourist_mode_tip_tv, "field 'mTouristModeTipTv'", BottomLineTextView.class);
    touristModeTipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tourist_login_btn, "field 'mTouristModeBtn' and method 'onViewClicked'");
    target.mTouristModeBtn = ViewFinder.castView(view, R.id.tourist_login_btn, "field 'mTouristModeBtn'", TextView.class);
    touristLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = ViewFinder.castView(view, R.id.retry_btn, "field 'mRetryBtn'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCamearListLayout = ViewFinder.findRequiredViewAsType(source, R.id.cameralist_layout, "field 'mCamearListLayout'", RelativeLayout.class);
    target.mClearSelectIv = ViewFinder.findRequiredViewAsType(source, R.id.clear_select_iv, "field 'mClearSelectIv'", ImageView.class);
    // refresh_layout has no fragment field; it is bound only for its click, so its reference
    // exists only in this binder.
    view = ViewFinder.findRequiredView(source, R.id.refresh_layout, "method 'onViewClicked'");
    refreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once, and only after the constructor finished; the field-null step and
   * the listener-detach step both run unconditionally.
   */
  @Override
  public void unbind() {
    CardChannelFragment target = this.target;
    // A second unbind throws IllegalStateException rather than failing later on an already nulled
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field reset, so the binder is marked unbound even if a later step throws.
    this.target = null;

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
    target.mTouristModeLayout = null;
    target.mAddLocalTips = null;
    target.mTouristModeTipTv = null;
    target.mTouristModeBtn = null;
    target.mRetryBtn = null;
    target.mCamearListLayout = null;
    target.mClearSelectIv = null;

    // Removing the listeners stops queued or late clicks from calling onViewClicked on a fragment
    // whose view fields are now null.
    addDeviceIvView.setOnClickListener(null);
    addDeviceIvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    addLocalTvView.setOnClickListener(null);
    addLocalTvView = null;
    touristModeTipTvView.setOnClickListener(null);
    touristModeTipTvView = null;
    touristLoginBtnView.setOnClickListener(null);
    touristLoginBtnView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    refreshLayoutView.setOnClickListener(null);
    refreshLayoutView = null;
  }
}
