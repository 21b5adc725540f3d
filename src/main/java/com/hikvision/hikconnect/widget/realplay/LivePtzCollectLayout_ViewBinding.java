/*
 * Binds LivePtzCollectLayout to its inflated views. The constructor assigns the three wheel
 * pickers to the target's fields and gives the set, delete and get buttons click listeners that
 * forward to target.onClick, which picks the action by view id. It keeps each button so unbind can
 * clear its listener. unbind clears the target's wheel fields and the listeners and may be called
 * only once.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.wheel.HorizontalNumberPicker;

import unnamed.ViewFinder;

public class LivePtzCollectLayout_ViewBinding implements Unbinder {
  private LivePtzCollectLayout target;

  private View presetSetView;

  private View presetDeleteView;

  private View presetGetView;

  public LivePtzCollectLayout_ViewBinding(final LivePtzCollectLayout target, View source) {
    this.target = target;

    View view;
    target.mHundredWheelView = ViewFinder.findRequiredViewAsType(source, R.id.hundred_picker_view, "field 'mHundredWheelView'", HorizontalNumberPicker.class);
    target.mTenWheelView = ViewFinder.findRequiredViewAsType(source, R.id.ten_picker_view, "field 'mTenWheelView'", HorizontalNumberPicker.class);
    target.mOneWheelView = ViewFinder.findRequiredViewAsType(source, R.id.one_picker_view, "field 'mOneWheelView'", HorizontalNumberPicker.class);
    view = ViewFinder.findRequiredView(source, R.id.ptz_pop_preset_set, "method 'onClick'");
    presetSetView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so one tap sends only one preset
    // command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_pop_preset_del, "method 'onClick'");
    presetDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ptz_pop_preset_get, "method 'onClick'");
    presetGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LivePtzCollectLayout target = this.target;
    // target is cleared before anything else, so a second unbind finds null and throws instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHundredWheelView = null;
    target.mTenWheelView = null;
    target.mOneWheelView = null;

    // Removing the listeners leaves the buttons with no reference back to the target layout.
    presetSetView.setOnClickListener(null);
    presetSetView = null;
    presetDeleteView.setOnClickListener(null);
    presetDeleteView = null;
    presetGetView.setOnClickListener(null);
    presetGetView = null;
  }
}
