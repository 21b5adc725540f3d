/*
 * Wires the views of AddDeiceHomeActivity's layout into its fields and routes clicks on the
 * start-live button to onViewClicked. The constructor looks up each required view in the given
 * source view. unbind reverses this, clearing every field and the click listener. A binding can be
 * unbound only once.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class AddDeiceHomeActivity_ViewBinding implements Unbinder {
  private AddDeiceHomeActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View deviceeditStartliveButtonView;

  public AddDeiceHomeActivity_ViewBinding(final AddDeiceHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mUpdateDotIv = ViewFinder.findRequiredViewAsType(source, R.id.device_update_red_dot, "field 'mUpdateDotIv'", ImageView.class);
    target.mDeviceEncryptionPwdRow = ViewFinder.findRequiredView(source, R.id.device_encryption_pwd_row, "field 'mDeviceEncryptionPwdRow'");
    target.mDeviceEncryptionPwdEdt = ViewFinder.findRequiredViewAsType(source, R.id.device_encryption_pwd_edt, "field 'mDeviceEncryptionPwdEdt'", EditText.class);
    target.mDeviceeditDevicenameRow = ViewFinder.findRequiredView(source, R.id.deviceedit_devicename_row, "field 'mDeviceeditDevicenameRow'");
    target.mDeviceeditUsernameRow = ViewFinder.findRequiredView(source, R.id.deviceedit_username_row, "field 'mDeviceeditUsernameRow'");
    target.mDeviceeditPasswordRow = ViewFinder.findRequiredView(source, R.id.deviceedit_password_row, "field 'mDeviceeditPasswordRow'");
    // The description names a method rather than a field, because this view is kept only to carry
    // the click listener.
    view = ViewFinder.findRequiredView(source, R.id.deviceedit_startlive_button, "method 'onViewClicked'");
    deviceeditStartliveButtonView = view;
    // ButterKnife's DebouncingOnClickListener passes a click to doClick, but drops one that
    // follows too closely on an earlier click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeiceHomeActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding holds no reference to the activity
    // afterwards.
    this.target = null;

    target.mUpdateDotIv = null;
    target.mDeviceEncryptionPwdRow = null;
    target.mDeviceEncryptionPwdEdt = null;
    target.mDeviceeditDevicenameRow = null;
    target.mDeviceeditUsernameRow = null;
    target.mDeviceeditPasswordRow = null;

    deviceeditStartliveButtonView.setOnClickListener(null);
    deviceeditStartliveButtonView = null;
  }
}
