/*
 * Wires the retry layout in DeviceQRCodeActivity's view tree to the activity's onClickRetryView,
 * passing the clicked view along, and undoes the wiring in unbind.
 */
package com.hikvision.hikconnect.localmgt.deviceshare;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

/**
 * The class names no view for onClickRetryView; it reloads the code, which is what the retry
 * layout (shown when loading failed) offers.
 */
public class DeviceQRCodeActivity_ViewBinding implements Unbinder {
  private DeviceQRCodeActivity target;

  /**
   * Kept only so unbind can reach the view again to remove its listener.
   */
  private View retryLayoutView;

  public DeviceQRCodeActivity_ViewBinding(final DeviceQRCodeActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.retry_layout, "method 'onClickRetryView'");
    retryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetryView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceQRCodeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    retryLayoutView.setOnClickListener(null);
    retryLayoutView = null;
  }
}
