/*
 * Screen for entering a new password. onCreate wires a masked edit box, a status button and a
 * submit button that starts disabled. PasswordTextWatcher enables submit by length, and
 * SubmitClickListener validates the text and starts PasswordModifyTask with this screen's handler.
 * The handler then acts on the result messages: what 53 stores the new password through
 * LocalInfo.setSessionKey, shows a success toast and finishes, while what 54 maps the error code
 * in arg1 to a toast or a redirect.
 */
package com.hikvision.hikconnect.password;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.LocalInfo;

@SuppressLint({"HandlerLeak"})
public class ResetPassWordActivity extends RootActivity
{
  EditText passwordEdit;
  Button statusButton;
  Button submitButton;
  
  // Receives the results posted for PasswordModifyTask. Any what other than 53 or 54 is ignored.
  Handler handler = new Handler()
  {
    public final void handleMessage(Message paramAnonymousMessage)
    {
      super.handleMessage(paramAnonymousMessage);
      switch (paramAnonymousMessage.what)
      {
      default: 
        return;
      case 53: 
        LocalInfo.getInstance();
        // The edit box is read again at this point, so the stored value is whatever it holds when
        // the message arrives, trimmed just as the submit listener trimmed it.
        LocalInfo.setSessionKey(ResetPassWordActivity.this.passwordEdit.getText().toString().trim());
        ResetPassWordActivity.this.showToast(R.string.account_modify_update_success);
        ResetPassWordActivity.this.finish();
        return;
      case 54: 
        break;
      }
      // modify failed, arg1 carries the error code
      switch (paramAnonymousMessage.arg1)
      {
      // Codes not listed below get the generic server-error text, with the code appended by
      // showToastWithCount.
      default: 
        ResetPassWordActivity.this.showToastWithCount(R.string.modify_password_fail_server_exception, paramAnonymousMessage.arg1);
        return;
      case 99991: 
        ResetPassWordActivity.this.showToast(R.string.modify_password_fail_network_exception);
        return;
      case 99999: 
        ResetPassWordActivity.this.showToast(R.string.modify_password_fail_server_exception);
        return;
      case 101014: 
        ResetPassWordActivity.this.showToast(R.string.old_password_error);
        return;
      case 99997: 
        ActivityUtils.redirectToLogin(ResetPassWordActivity.this);
        return;
      case 106002: 
        ActivityUtils.openVerifySignature(ResetPassWordActivity.this, null);
        return;
      }
    }
  };
  
  // Left empty, so the back key does nothing on this screen.
  public void onBackPressed() {}
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.reset_password);
    ((TitleBar)findViewById(R.id.title_status)).setTitle(R.string.setting_pwd);
    this.passwordEdit = ((EditText)findViewById(R.id.reset_pwd_edit));
    this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    this.statusButton = ((Button)findViewById(R.id.pwd_status_btn));
    // The status button starts unselected, and its clicks go to PwdStatusClickListener.
    this.statusButton.setSelected(false);
    this.submitButton = ((Button)findViewById(2131296742));
    // Submit stays disabled until the text watcher sees at least six characters.
    this.submitButton.setEnabled(false);
    this.statusButton.setOnClickListener(new PwdStatusClickListener(this));
    this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    this.submitButton.setOnClickListener(new SubmitClickListener(this));
  }
}
