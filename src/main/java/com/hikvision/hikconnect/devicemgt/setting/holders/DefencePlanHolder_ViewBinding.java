/*
 * Looks up the six views of the defence-plan row by resource id and stores them in
 * DefencePlanHolder's fields, and nulls all of them on unbind. ViewFinder.findRequiredView
 * receives the id, a text naming the target field and the expected view class.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DefencePlanHolder_ViewBinding implements Unbinder {
  private DefencePlanHolder holder;

  /**
   * Must run before refreshView, updateProgressState or onClick on the holder, since they use
   * these fields without null checks.
   */
  public DefencePlanHolder_ViewBinding(DefencePlanHolder holder, View source) {
    this.holder = holder;

    holder.mSetDefencePlanLayout = ViewFinder.findRequiredView(source, R.id.defence_plan_set_layout, "field 'mSetDefencePlanLayout'", ViewGroup.class);
    holder.mDefencePlanStateView = ViewFinder.findRequiredView(source, R.id.defence_plan_state, "field 'mDefencePlanStateView'", TextView.class);
    holder.mDefencePlanRetryView = ViewFinder.findRequiredView(source, R.id.defence_plan_retry, "field 'mDefencePlanRetryView'", TextView.class);
    holder.mDefencePlanNewView = ViewFinder.findRequiredView(source, R.id.defence_plan_new, "field 'mDefencePlanNewView'", ImageView.class);
    holder.mDefencePlanProgressBar = ViewFinder.findRequiredView(source, R.id.defence_plan_progress, "field 'mDefencePlanProgressBar'", ProgressBar.class);
    holder.mDefencePlanArrowView = ViewFinder.findRequiredView(source, R.id.defence_plan_arrow, "field 'mDefencePlanArrowView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DefencePlanHolder target = holder;
    // unbind works only once: it drops its holder reference before clearing, so a second call
    // throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    // After this the holder's view fields are null, so any later refreshView or
    // updateProgressState on it would throw NullPointerException.
    target.mSetDefencePlanLayout = null;
    target.mDefencePlanStateView = null;
    target.mDefencePlanRetryView = null;
    target.mDefencePlanNewView = null;
    target.mDefencePlanProgressBar = null;
    target.mDefencePlanArrowView = null;
  }
}
