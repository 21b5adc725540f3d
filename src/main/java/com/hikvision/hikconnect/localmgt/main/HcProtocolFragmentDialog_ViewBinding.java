/*
 * Sends clicks on the cancel and agreee_btn views of HcProtocolFragmentDialog to the one
 * onViewClick handler, passing the clicked view along, and removes both listeners again in unbind.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class HcProtocolFragmentDialog_ViewBinding implements Unbinder {
  private HcProtocolFragmentDialog target;

  private View cancelView;

  private View agreeeBtnView;

  public HcProtocolFragmentDialog_ViewBinding(final HcProtocolFragmentDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.cancel, "method 'onViewClick'");
    cancelView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The same local variable is reused; each view is first stored in its own field so unbind can
    // reach it.
    view = ViewFinder.findRequiredView(source, R.id.agreee_btn, "method 'onViewClick'");
    agreeeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HcProtocolFragmentDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both listeners capture target, so clearing them stops the buttons from keeping the dialog
    // reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    agreeeBtnView.setOnClickListener(null);
    agreeeBtnView = null;
  }
}
