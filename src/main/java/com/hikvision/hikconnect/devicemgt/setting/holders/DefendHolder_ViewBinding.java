/*
 * Copies DefendHolder's two text views, the row label and the defence state, from the row view
 * into its fields, and clears them on unbind.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DefendHolder_ViewBinding implements Unbinder {
  private DefendHolder holder;

  public DefendHolder_ViewBinding(DefendHolder holder, View source) {
    this.holder = holder;

    holder.mDefenceView = ViewFinder.findRequiredView(source, R.id.defence, "field 'mDefenceView'", TextView.class);
    holder.mDefenceStateView = ViewFinder.findRequiredView(source, R.id.defence_state, "field 'mDefenceStateView'", TextView.class);
  }

  @Override
  public void unbind() {
    DefendHolder target = holder;
    if (target == null) {
      // holder is set to null right after this check, so repeated unbind calls throw instead of
      // being ignored.
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    target.mDefenceView = null;
    target.mDefenceStateView = null;
  }
}
