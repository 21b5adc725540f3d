/*
 * Looks up the holder's name text view and left marker view in the given item view and stores both
 * on the holder. Unbind nulls them again and may be called only once.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class LineViewHolder_ViewBinding implements Unbinder {
  private LineViewHolder target;

  public LineViewHolder_ViewBinding(LineViewHolder target, View source) {
    this.target = target;

    target.lineNameTv = ViewFinder.findRequiredViewAsType(source, R.id.line_name_tv, "field 'lineNameTv'", TextView.class);
    target.lineRedView = ViewFinder.findRequiredView(source, R.id.line_left_view, "field 'lineRedView'");
  }

  @Override
  public void unbind() {
    LineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw.
    this.target = null;

    target.lineNameTv = null;
    target.lineRedView = null;
  }
}
