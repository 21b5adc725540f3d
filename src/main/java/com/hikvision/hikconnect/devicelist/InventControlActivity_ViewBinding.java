/*
 * Binds InventControlActivity's views in Butter Knife style: it finds the required views, fills
 * the activity's four fields and routes menu and cancel clicks to onClick through debouncing
 * listeners. unbind clears those fields and listeners, and a second call throws.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class InventControlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect an earlier unbind.
   */
  private InventControlActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View menuButtonView;

  private View cancelButtonView;

  public InventControlActivity_ViewBinding(InventControlActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.btn_menu, "field 'mMenuButton' and method 'onClick'");
    target.mMenuButton = ViewFinder.castView(view, R.id.btn_menu, "field 'mMenuButton'", Button.class);
    menuButtonView = view;
    // Butter Knife's debouncing listener ignores a click that follows another one too closely, so
    // a quick double press sends one key.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_cancle, "field 'mCancleButton' and method 'onClick'");
    target.mCancleButton = ViewFinder.castView(view, R.id.btn_cancle, "field 'mCancleButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGestureLayout = ViewFinder.findRequiredViewAsType(source, R.id.gesture_detector_content, "field 'mGestureLayout'", LinearLayout.class);
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar_length, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    InventControlActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuButton = null;
    target.mCancleButton = null;
    target.mGestureLayout = null;
    target.mTitleBar = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
