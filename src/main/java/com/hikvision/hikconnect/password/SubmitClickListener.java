/*
 * Validates the new password when submit is tapped. It then starts PasswordModifyTask with the
 * activity's handler, the session key currently stored in LocalInfo and the trimmed password, and
 * the result arrives in ResetPassWordActivity's handler.
 */
package com.hikvision.hikconnect.password;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.hikvision.hikconnect.R;

import unnamed.LocalInfo;
import unnamed.PasswordModifyTask;

final class SubmitClickListener
  implements View.OnClickListener
{
  final ResetPassWordActivity activity;
  
  SubmitClickListener(ResetPassWordActivity paramResetPassWordActivity)
  {
    this.activity = paramResetPassWordActivity;
  }
  
  public final void onClick(View paramView)
  {
    if (TextUtils.isEmpty(this.activity.passwordEdit.getText()))
    {
      this.activity.showToast(R.string.newpwd_not_empty);
      return;
    }
    // Lengths are checked on the trimmed text, while the watcher counts untrimmed text. So "  abc
    // " enables the button yet fails here with length 3.
    if (this.activity.passwordEdit.getText().toString().trim().length() < 6)
    {
      this.activity.showToast(R.string.new_password_too_short);
      return;
    }
    // Accepted trimmed lengths are 6 to 16: 16 passes and 17 is rejected.
    if (this.activity.passwordEdit.getText().toString().trim().length() > 16)
    {
      this.activity.showToast(R.string.new_password_too_long);
      return;
    }
    Handler localHandler = this.activity.handler;
    LocalInfo.getInstance();
    String str = LocalInfo.getSessionKey();
    String newPassword = this.activity.passwordEdit.getText().toString().trim();
    new PasswordModifyTask(this.activity, localHandler, str, newPassword).start();
  }
}
