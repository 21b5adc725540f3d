/*
 * Copies the views of AreaSelectActivity's layout into its annotated fields and clears them again
 * on unbind; ButterKnife.bind in the activity finds this class by its name pattern.
 */
package com.hikvision.hikconnect.pre.register;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.SideBar;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class AreaSelectActivity_ViewBinding implements Unbinder {
  private AreaSelectActivity target;

  /**
   * Each lookup passes the source view, a view id, a description naming the target field and, for
   * typed fields, the expected class; the title bar's id is a numeric literal rather than an R
   * reference.
   */
  public AreaSelectActivity_ViewBinding(AreaSelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298938, "field 'mTitleBar'", TitleBar.class);
    target.areaList = ViewFinder.findRequiredViewAsType(source, R.id.area_list, "field 'areaList'", ListView.class);
    target.emptyView = ViewFinder.findRequiredView(source, R.id.areaEmptyView, "field 'emptyView'");
    target.unModifiableArea = ViewFinder.findRequiredView(source, R.id.unModifiableArea, "field 'unModifiableArea'");
    target.areaRetry = ViewFinder.findRequiredViewAsType(source, R.id.areaRetry, "field 'areaRetry'", TextView.class);
    target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.areaSelectSideBar, "field 'sideBar'", SideBar.class);
    target.indexText = ViewFinder.findRequiredViewAsType(source, R.id.indexText, "field 'indexText'", TextView.class);
  }

  @Override
  public void unbind() {
    AreaSelectActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.areaList = null;
    target.emptyView = null;
    target.unModifiableArea = null;
    target.areaRetry = null;
    target.sideBar = null;
    target.indexText = null;
  }
}
