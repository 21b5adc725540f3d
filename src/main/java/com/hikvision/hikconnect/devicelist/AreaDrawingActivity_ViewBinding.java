/*
 * Finds the views of the motion area drawing screen in the source view and stores them in the
 * activity's fields. Four of the views also get debouncing click listeners. Those four views are
 * kept in this binding as well, so that unbind can detach the listeners; for the query button this
 * binding holds the only reference. unbind nulls every field the constructor set, removes each
 * listener, and may run only once.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.DrawAreaView;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * onViewClicked tells its four buttons apart by the ids it switches on; each of them is wired here.
 */
public class AreaDrawingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were cleared.
   */
  private AreaDrawingActivity target;

  /**
   * Each of these view fields keeps a clicked view so unbind can remove the listener set on it.
   */
  private View horizontalBackBtnView;

  private View horizontalSaveBtnView;

  private View startPriviewTvView;

  private View queryMotionIvView;

  public AreaDrawingActivity_ViewBinding(final AreaDrawingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once as a plain View, cast for its field,
    // then given its listener.
    View view;
    target.mAreaDrawHint = ViewFinder.findRequiredViewAsType(source, R.id.area_draw_hint, "field 'mAreaDrawHint'", TextView.class);
    target.mContentLayout = ViewFinder.findRequiredViewAsType(source, R.id.area_content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mBgLayout = ViewFinder.findRequiredViewAsType(source, R.id.area_bg_layout, "field 'mBgLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.horizontal_back_btn, "field 'horizontalBackBtn' and method 'onViewClicked'");
    target.horizontalBackBtn = ViewFinder.castView(view, R.id.horizontal_back_btn, "field 'horizontalBackBtn'", ImageView.class);
    horizontalBackBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks until a reset posted after the
    // previous click has run, so a fast double tap, even across these buttons, reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.horizontal_save_btn, "field 'horizontalSaveBtn' and method 'onViewClicked'");
    target.horizontalSaveBtn = ViewFinder.castView(view, R.id.horizontal_save_btn, "field 'horizontalSaveBtn'", ImageView.class);
    horizontalSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The loading, failure and no-image layouts and the drawing view are plain lookups with no
    // listener.
    target.mLoadingDisplayLayout = ViewFinder.findRequiredViewAsType(source, R.id.area_loading_display_layout, "field 'mLoadingDisplayLayout'", LinearLayout.class);
    target.mLoadingDisplayFailLayout = ViewFinder.findRequiredViewAsType(source, R.id.area_loading_display_fail_layout, "field 'mLoadingDisplayFailLayout'", LinearLayout.class);
    target.mNoDisplayImageLayout = ViewFinder.findRequiredViewAsType(source, R.id.area_no_display_image_layout, "field 'mNoDisplayImageLayout'", LinearLayout.class);
    target.mDisplayMainLayout = ViewFinder.findRequiredViewAsType(source, R.id.area_display_main_layout, "field 'mDisplayMainLayout'", FrameLayout.class);
    target.mDisplayView = ViewFinder.findRequiredViewAsType(source, R.id.area_display_view, "field 'mDisplayView'", DrawAreaView.class);
    view = ViewFinder.findRequiredView(source, R.id.start_priview_tv, "field 'mStartPriviewTv' and method 'onViewClicked'");
    target.mStartPriviewTv = ViewFinder.castView(view, R.id.start_priview_tv, "field 'mStartPriviewTv'", TextView.class);
    startPriviewTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The query button is only clickable. The activity has no field for it, so queryMotionIvView
    // is the only place it is held.
    view = ViewFinder.findRequiredView(source, R.id.query_motion_iv, "method 'onViewClicked'");
    queryMotionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AreaDrawingActivity target = this.target;
    // A second unbind fails here instead of clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAreaDrawHint = null;
    target.mContentLayout = null;
    target.mBgLayout = null;
    target.horizontalBackBtn = null;
    target.horizontalSaveBtn = null;
    target.mLoadingDisplayLayout = null;
    target.mLoadingDisplayFailLayout = null;
    target.mNoDisplayImageLayout = null;
    target.mDisplayMainLayout = null;
    target.mDisplayView = null;
    target.mStartPriviewTv = null;
    target.mTitleBar = null;

    // The listeners are removed from the views themselves. Nulling the fields alone would leave
    // each view holding a listener that captures the activity.
    horizontalBackBtnView.setOnClickListener(null);
    horizontalBackBtnView = null;
    horizontalSaveBtnView.setOnClickListener(null);
    horizontalSaveBtnView = null;
    startPriviewTvView.setOnClickListener(null);
    startPriviewTvView = null;
    queryMotionIvView.setOnClickListener(null);
    queryMotionIvView = null;
  }
}
