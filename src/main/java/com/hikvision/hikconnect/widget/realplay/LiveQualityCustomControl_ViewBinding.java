/*
 * Binds LiveQualityCustomControl to its content view. The constructor assigns the expandable list
 * and the confirm button to the target's fields and gives the button a click listener that
 * forwards to target.onClick, which opens the confirm prompt. unbind clears both fields and the
 * button's listener; it may be called only once and throws if called again.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class LiveQualityCustomControl_ViewBinding implements Unbinder {
  private LiveQualityCustomControl target;

  private View confirmView;

  public LiveQualityCustomControl_ViewBinding(final LiveQualityCustomControl target, View source) {
    this.target = target;

    View view;
    target.mCustomListView = ViewFinder.findRequiredViewAsType(source, R.id.quality_custom_expandablelistview, "field 'mCustomListView'", ExpandableListView.class);
    view = ViewFinder.findRequiredView(source, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton' and method 'onClick'");
    // The button is looked up once and then cast, so the same view serves both the field and the
    // click listener.
    target.mConfirmBotton = ViewFinder.castView(view, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveQualityCustomControl target = this.target;
    // Clearing target first makes a repeated unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomListView = null;
    target.mConfirmBotton = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
