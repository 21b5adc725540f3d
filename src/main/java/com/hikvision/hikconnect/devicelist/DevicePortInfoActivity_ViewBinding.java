/*
 * Binds DevicePortInfoActivity's annotated fields and click handlers to views found under a given
 * root view, and undoes that binding in unbind. Each field is looked up by id together with a
 * description naming the field or method. The two clickable views get debouncing listeners that
 * forward to target.onClick, and references to them are kept so unbind can detach those listeners
 * later.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.MultiEditTextLayout;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class DevicePortInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, so a second unbind call can be detected.
   */
  private DevicePortInfoActivity target;

  private View viewHowToSettingsPort;

  private View viewMappingSelect;

  public DevicePortInfoActivity_ViewBinding(final DevicePortInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDomainNameEdt = ViewFinder.findRequiredViewAsType(source, R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
    view = ViewFinder.findRequiredView(source, R.id.mapping_select_tv, "field 'mMappingSelectTv' and method 'onClick'");
    target.mMappingSelectTv = ViewFinder.castView(view, R.id.mapping_select_tv, "field 'mMappingSelectTv'", TextView.class);
    viewMappingSelect = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap does not
    // open the mapping dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMappingSelectArrow = ViewFinder.findRequiredView(source, R.id.mapping_select_arrow, "field 'mMappingSelectArrow'");
    target.mServerPortEdt = ViewFinder.findRequiredViewAsType(source, R.id.server_port_edt, "field 'mServerPortEdt'", EditText.class);
    target.mHttpPortEdt = ViewFinder.findRequiredViewAsType(source, R.id.http_port_edt, "field 'mHttpPortEdt'", EditText.class);
    target.mUsernameEdt = ViewFinder.findRequiredViewAsType(source, R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
    target.mPasswordEdt = ViewFinder.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
    target.mMultiEditLayout = ViewFinder.findRequiredViewAsType(source, R.id.multi_edit_layout, "field 'mMultiEditLayout'", MultiEditTextLayout.class);
    // The help link has no field in the activity; it is bound only for its click handler and is
    // kept here solely so unbind can detach it.
    view = ViewFinder.findRequiredView(source, R.id.how_to_settings_port, "method 'onClick'");
    viewHowToSettingsPort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicePortInfoActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDomainNameEdt = null;
    target.mMappingSelectTv = null;
    target.mMappingSelectArrow = null;
    target.mServerPortEdt = null;
    target.mHttpPortEdt = null;
    target.mUsernameEdt = null;
    target.mPasswordEdt = null;
    target.mMultiEditLayout = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes after unbinding.
    viewMappingSelect.setOnClickListener(null);
    viewMappingSelect = null;
    viewHowToSettingsPort.setOnClickListener(null);
    viewHowToSettingsPort = null;
  }
}
