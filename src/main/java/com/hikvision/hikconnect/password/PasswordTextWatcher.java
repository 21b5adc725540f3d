/*
 * Enables the reset screen's submit button only while the typed text is longer than five
 * characters, checked on every text change.
 */
package com.hikvision.hikconnect.password;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher
  implements TextWatcher
{
  final ResetPassWordActivity activity;
  
  PasswordTextWatcher(ResetPassWordActivity paramResetPassWordActivity)
  {
    this.activity = paramResetPassWordActivity;
  }
  
  public final void afterTextChanged(Editable paramEditable) {}
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The raw, untrimmed length counts here: "abcde" disables and "abcdef" enables. The submit
    // listener still checks the trimmed length.
    if (paramCharSequence.toString().length() > 5) {
      this.activity.submitButton.setEnabled(true);
    } else {
      this.activity.submitButton.setEnabled(false);
    }
    this.activity.submitButton.invalidate();
  }
}
