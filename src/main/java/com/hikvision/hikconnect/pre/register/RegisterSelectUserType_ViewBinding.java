/*
 * Copies the registration type screen's views into RegisterSelectUserType's annotated fields and
 * clears them on unbind, following the ButterKnife naming pattern for binding classes.
 */
package com.hikvision.hikconnect.pre.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class RegisterSelectUserType_ViewBinding implements Unbinder {
  private RegisterSelectUserType target;

  /**
   * Typed lookups take the source, the id, a description naming the field and the expected class;
   * the title bar id is a numeric literal.
   */
  public RegisterSelectUserType_ViewBinding(RegisterSelectUserType target, View source) {
    this.target = target;

    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298938, "field 'mTitleBar'", TitleBar.class);
    target.mFamilyLayout = ViewFinder.findRequiredViewAsType(source, R.id.register_by_phone, "field 'mFamilyLayout'", LinearLayout.class);
    target.mEnterpriseLayout = ViewFinder.findRequiredViewAsType(source, R.id.register_by_email, "field 'mEnterpriseLayout'", LinearLayout.class);
    target.mCheckDealBox = ViewFinder.findRequiredViewAsType(source, R.id.agree_deal_cb, "field 'mCheckDealBox'", CheckBox.class);
    target.mViewDeal = ViewFinder.findRequiredViewAsType(source, R.id.view_deal, "field 'mViewDeal'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterSelectUserType target = this.target;
    // target is nulled by the first unbind, so calling it twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mTitleBar = null;
    target.mFamilyLayout = null;
    target.mEnterpriseLayout = null;
    target.mCheckDealBox = null;
    target.mViewDeal = null;
  }
}
