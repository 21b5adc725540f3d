/*
 * Runs a three-step password change screen that asks for the old password, then the new one, then
 * its confirmation, showing one input layout at a time. showStep swaps the visible layout and
 * rebinds the title bar's right button, whose click checks the current field before advancing. The
 * back button walks the steps in reverse. On the last step modifyPassword checks all three fields
 * locally, then calls the user repository on an executor thread. Validation exceptions and the
 * server result are posted as Messages to MessageHandler, which shows toasts and finishes the
 * screen on the main thread.
 */
package com.hikvision.hikconnect.accountmgt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.UserInfoManager;

public class PswSecurityActivity extends RootActivity
{
  /**
   * Current step, 1 to 3; only showStep writes it, and the back button reads it to choose where to
   * go.
   */
  private int step = 1;
  /**
   * Created in onCreate on the main thread, so its messages run there even when posted from the
   * executor thread; sendMessage and notifyModifySuccess post nothing while it is null.
   */
  MessageHandler messageHandler = null;
  private LoadingDialog loadingDialog4 = null;
  private TitleBar titleBar;
  private LinearLayout oldPwdLayout;
  private LinearLayout newPwdLayout;
  private LinearLayout confirmPwdLayout;
  ClearEditText oldPwdEt;
  ClearEditText newPwdEt;
  ClearEditText confirmPwdEt;
  /**
   * Text of the field just before each edit, captured in beforeTextChanged and passed to
   * LocalValidate.checkInput along with the edited text in afterTextChanged.
   */
  protected String lastConfirmText = null;
  protected String lastNewText = null;
  LocalValidate localValidate = null;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Utils.setupWindow(getWindow());
    this.messageHandler = new MessageHandler();
    setContentView(R.layout.password_modify_layout);
    // Not cancelable, so the user cannot dismiss it while the request runs; MessageHandler
    // dismisses it on the success and server-failure messages.
    this.loadingDialog4 = new LoadingDialog(this);
    this.loadingDialog4.setCancelable(false);
    this.localValidate = new LocalValidate();
    this.oldPwdLayout = ((LinearLayout)findViewById(R.id.input_old_pwd_layout));
    this.newPwdLayout = ((LinearLayout)findViewById(R.id.input_new_pwd_layout));
    this.confirmPwdLayout = ((LinearLayout)findViewById(R.id.confirm_new_pwd_layout));
    this.oldPwdEt = ((ClearEditText)findViewById(R.id.input_old_pwd_et));
    this.oldPwdEt.addTextChangedListener(new TextWatcher()
    {
      public final void afterTextChanged(Editable editable)
      {
        String text = PswSecurityActivity.this.oldPwdEt.getText().toString();
        // Caps input at 16 characters: a pasted 20-character text is cut to its first 16 and the
        // cursor put at the end. The setText call fires this watcher again, but the text is then
        // 16 long, so it stops there.
        if (text.length() > 16)
        {
          PswSecurityActivity.this.oldPwdEt.setText(text.substring(0, 16));
          PswSecurityActivity.this.oldPwdEt.setSelection(16);
        }
      }

      public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
      {
      }

      public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
      {
      }
    });
    this.newPwdEt = ((ClearEditText)findViewById(R.id.input_new_pwd_et));
    this.newPwdEt.addTextChangedListener(new TextWatcher()
    {
      public final void afterTextChanged(Editable editable)
      {
        // checkInput runs before the 16-character cap is applied, using the text saved in
        // beforeTextChanged.
        PswSecurityActivity.this.localValidate.checkInput(editable, PswSecurityActivity.this.lastNewText);
        String text = PswSecurityActivity.this.newPwdEt.getText().toString();
        if (text.length() > 16)
        {
          PswSecurityActivity.this.newPwdEt.setText(text.substring(0, 16));
          PswSecurityActivity.this.newPwdEt.setSelection(16);
        }
      }

      public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
      {
        PswSecurityActivity.this.lastNewText = PswSecurityActivity.this.newPwdEt.getText().toString();
      }

      public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
      {
      }
    });
    this.confirmPwdEt = ((ClearEditText)findViewById(R.id.confirm_new_pwd_et));
    this.confirmPwdEt.addTextChangedListener(new TextWatcher()
    {
      public final void afterTextChanged(Editable editable)
      {
        PswSecurityActivity.this.localValidate.checkInput(editable, PswSecurityActivity.this.lastConfirmText);
        String text = PswSecurityActivity.this.confirmPwdEt.getText().toString();
        if (text.length() > 16)
        {
          PswSecurityActivity.this.confirmPwdEt.setText(text.substring(0, 16));
          PswSecurityActivity.this.confirmPwdEt.setSelection(16);
        }
      }

      public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
      {
        PswSecurityActivity.this.lastConfirmText = PswSecurityActivity.this.confirmPwdEt.getText().toString();
      }

      public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
      {
      }
    });
    this.titleBar = ((TitleBar)findViewById(R.id.titlebar));
    this.titleBar.addBackButton(new View.OnClickListener()
    {
      public final void onClick(View paramView)
      {
        // Going back walks through the steps before leaving the screen
        switch (PswSecurityActivity.this.step)
        {
        case 3:
          PswSecurityActivity.this.showStep(2);
          return;
        case 2:
          PswSecurityActivity.this.showStep(1);
          return;
        default:
          PswSecurityActivity.this.finish();
        }
      }
    });
    // Always starts on step 1, the field's initial value.
    showStep(this.step);
  }

  /**
   * Values other than 1, 2 or 3 return without changes. Each step clears the title bar's right
   * layout before adding its own button, so buttons from earlier steps don't pile up.
   */
  private void showStep(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return;
    case 1:
      this.step = 1;
      this.titleBar.rightLayout.removeAllViews();
      this.titleBar.setTitle(R.string.password_security_txt);
      this.titleBar.addRightButton(getText(R.string.next_button_txt), new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          if (PswSecurityActivity.this.validateOldPassword())
            PswSecurityActivity.this.showStep(2);
        }
      });
      this.oldPwdEt.requestFocus();
      // 0 is View.VISIBLE and 8 is View.GONE, so only the old password layout takes space on this
      // step.
      this.oldPwdLayout.setVisibility(0);
      this.newPwdLayout.setVisibility(8);
      this.confirmPwdLayout.setVisibility(8);
      return;
    case 2:
      this.step = 2;
      this.titleBar.setTitle(R.string.password_security_txt);
      this.titleBar.rightLayout.removeAllViews();
      this.titleBar.addRightButton(getText(R.string.next_button_txt), new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          if (PswSecurityActivity.this.validateNewPassword(PswSecurityActivity.this.newPwdEt.getText().toString()))
            PswSecurityActivity.this.showStep(3);
        }
      });
      this.newPwdEt.requestFocus();
      this.oldPwdLayout.setVisibility(8);
      this.newPwdLayout.setVisibility(0);
      this.confirmPwdLayout.setVisibility(8);
      return;
    // Case 3 has no body and leaves the switch, reaching the step 3 code below.
    case 3:
    }
    this.step = 3;
    this.titleBar.rightLayout.removeAllViews();
    this.titleBar.setTitle(R.string.password_security_txt);
    this.titleBar.addRightButton(getText(R.string.complete_txt), new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        // Applies only the new-password rules to the confirmation text; whether it matches the new
        // password is checked in modifyPassword.
        if (PswSecurityActivity.this.validateNewPassword(PswSecurityActivity.this.confirmPwdEt.getText().toString()))
          PswSecurityActivity.this.modifyPassword();
      }
    });
    this.confirmPwdEt.requestFocus();
    this.oldPwdLayout.setVisibility(8);
    this.newPwdLayout.setVisibility(8);
    this.confirmPwdLayout.setVisibility(0);
  }

  /**
   * Runs LocalValidate.checkNewPassword on the trimmed text. On an ExtraException it posts what 3
   * with the error code so MessageHandler shows the matching toast, and returns false so the step
   * doesn't advance.
   */
  private boolean validateNewPassword(String paramString)
  {
    try
    {
      LocalValidate.checkNewPassword(paramString.trim());
      return true;
    }
    catch (ExtraException localExtraException)
    {
      LogUtil.d("PswSecurityActivity", "validateUser-> local validate password fail, error code:" + localExtraException.getErrorCode());
      sendMessage(3, localExtraException.getErrorCode());
    }
    return false;
  }

  /**
   * Works like validateNewPassword, but reads the old password field itself and uses
   * checkOldPassword.
   */
  private boolean validateOldPassword()
  {
    try
    {
      LocalValidate.checkOldPassword(this.oldPwdEt.getText().toString().trim());
      return true;
    }
    catch (ExtraException localExtraException)
    {
      LogUtil.d("PswSecurityActivity", "validateUser-> local validate password fail, error code:" + localExtraException.getErrorCode());
      sendMessage(3, localExtraException.getErrorCode());
    }
    return false;
  }

  /**
   * setSelection with the selection end collapses any selection and leaves the cursor at its end.
   */
  private void focusNewPwdInput()
  {
    this.newPwdEt.requestFocus();
    this.newPwdEt.setSelection(this.newPwdEt.getSelectionEnd());
  }

  /**
   * what is the message kind MessageHandler switches on (1 for a server failure, 3 for a local
   * validation failure), and arg1 carries the error code.
   */
  private void sendMessage(int paramInt1, int paramInt2)
  {
    if (this.messageHandler != null)
    {
      Message localMessage = Message.obtain();
      localMessage.what = paramInt1;
      localMessage.arg1 = paramInt2;
      this.messageHandler.sendMessage(localMessage);
    }
  }

  /**
   * what 0 is the success case in MessageHandler, which needs no error code.
   */
  private void notifyModifySuccess()
  {
    if (this.messageHandler != null)
    {
      Message localMessage = Message.obtain();
      localMessage.what = 0;
      this.messageHandler.sendMessage(localMessage);
    }
  }

  /**
   * The first checks run in order and stop at the first failure: empty, shorter than 6, one
   * repeated character, all digits, all letters. For example "abc123" passes all five, while
   * "aaaaaa" fails the same-character check. These read the untrimmed text, unlike steps 1 and 2.
   */
  private void modifyPassword()
  {
    final String oldPassword = this.oldPwdEt.getText().toString();
    final String newPassword = this.newPwdEt.getText().toString();
    String confirmPassword = this.confirmPwdEt.getText().toString();
    boolean valid = false;
    if ("".equals(newPassword))
      showToast(R.string.password_is_null);
    else if (newPassword.length() < 6)
      showToast(R.string.password_too_short);
    else if (ValidateUtil.isSameCharacter(newPassword))
      showToast(R.string.password_same_character);
    else if (ValidateUtil.isAllDigit(newPassword))
      showToast(R.string.pwd_all_digit);
    else if (ValidateUtil.isAllLetter(newPassword))
      showToast(R.string.pwd_all_letter);
    else
      valid = true;
    // The failed check has already shown its toast, so only the focus moves.
    if (!valid)
    {
      focusNewPwdInput();
      return;
    }
    try
    {
      // Rechecks the untrimmed old and new passwords, since steps 1 and 2 checked trimmed copies,
      // then checks the confirmation.
      LocalValidate.checkOldPassword(oldPassword);
      LocalValidate.checkNewPassword(newPassword);
      // The confirmation must be filled in and match the new password
      if (confirmPassword == null || confirmPassword.equals(""))
      {
        LogUtil.d("LocalValidate", "loaclValidateModifyPsw->comfirm password is null");
        throw new ExtraException("comfirm password is null", 410017);
      }
      if (!confirmPassword.equals(newPassword))
      {
        LogUtil.d("LocalValidate", "loaclValidateModifyPsw->passwords not equals");
        throw new ExtraException("passwords not equals", 410018);
      }
    }
    catch (ExtraException localExtraException)
    {
      LogUtil.d("PswSecurityActivity", "modifyPassword->local validate password fail, errCode:" + localExtraException.getErrorCode());
      // The toast comes from MessageHandler; the switch below only puts focus in the field that
      // the error code's group belongs to.
      sendMessage(3, localExtraException.getErrorCode());
      switch (localExtraException.getErrorCode())
      {
      case 410007:
      case 410008:
      case 410009:
      case 410010:
        this.oldPwdEt.requestFocus();
        this.oldPwdEt.setSelection(this.oldPwdEt.getSelectionEnd());
        break;
      case 410012:
      case 410013:
      case 410014:
      case 410015:
        focusNewPwdInput();
        return;
      case 410017:
      case 410018:
        this.confirmPwdEt.requestFocus();
        this.confirmPwdEt.setSelection(this.confirmPwdEt.getSelectionEnd());
        break;
      default:
        break;
      }
      return;
    }
    // Checked before the dialog is shown, so a missing network gives a toast and no request is
    // made.
    if (!ConnectionDetector.isNetworkAvailable(this))
    {
      showToast(R.string.modify_password_fail_network_exception);
      return;
    }
    this.loadingDialog4.show();
    ThreadManager.getExecutor().execute(new Runnable()
    {
      public final void run()
      {
        try
        {
          // Runs off the main thread and touches no view; the result returns only through the
          // handler.
          UserInfoManager.getInstance().userRepository.modifyPassword(oldPassword, newPassword);
          PswSecurityActivity.this.notifyModifySuccess();
        }
        catch (VideoGoNetSDKException localVideoGoNetSDKException)
        {
          LogUtil.d("PswSecurityActivity", "modifyPassword->modify password fail, errCode:" + localVideoGoNetSDKException.getErrorCode());
          PswSecurityActivity.this.sendMessage(1, localVideoGoNetSDKException.getErrorCode());
        }
      }
    });
  }

  public void finish()
  {
    super.finish();
    // Plays the fade_down animation as the screen leaves, with no enter animation (0).
    overridePendingTransition(0, R.anim.fade_down);
  }

  /**
   * Handles three kinds of what: 0 for success, 1 for a server failure and 3 for a local
   * validation failure, both with the error code in arg1.
   */
  final class MessageHandler extends Handler
  {
    MessageHandler()
    {
    }

    public final void handleMessage(Message paramMessage)
    {
      switch (paramMessage.what)
      {
      case 0:
      {
        HikStat.onEvent(HikAction.AM_modPsd_confirm);
        String str = PswSecurityActivity.this.newPwdEt.getText().toString();
        // setSessionKey is called with the new password text only when a LocalInfo instance
        // exists.
        if (LocalInfo.getInstance() != null)
          LocalInfo.setSessionKey(str);
        DeviceManager.getInstance().releaseAllDevices();
        PswSecurityActivity.this.loadingDialog4.dismiss();
        PswSecurityActivity.this.showToast(R.string.modify_password_success);
        PswSecurityActivity.this.finish();
        return;
      }
      case 1:
        PswSecurityActivity.this.loadingDialog4.dismiss();
        // Codes without their own case show the generic server message via showToastWithCount with
        // the code and are logged.
        switch (paramMessage.arg1)
        {
        default:
          PswSecurityActivity.this.showToastWithCount(R.string.modify_password_fail_server_exception, paramMessage.arg1);
          LogUtil.d("PswSecurityActivity", "handleLoginFail->unknown error, errCode:" + paramMessage.arg1);
          return;
        case 99999:
          PswSecurityActivity.this.showToast(R.string.modify_password_fail_server_exception);
          return;
        case 99991:
          PswSecurityActivity.this.showToast(R.string.modify_password_fail_network_exception);
          return;
        // For a server failure both 101014 and 410010 show the wrong-old-password message, while
        // under what 3 410010 shows the same-character message.
        case 101014:
        case 410010:
          PswSecurityActivity.this.showToast(R.string.old_password_error);
          return;
        case 106002:
          // 106002 opens the signature verification screen, and 99997 below sends the user back to
          // login.
          ActivityUtils.openVerifySignature(PswSecurityActivity.this, null);
          return;
        case 99997:
          ActivityUtils.redirectToLogin(PswSecurityActivity.this);
          return;
        }
      // This case does not dismiss the loading dialog, since local validation messages are posted
      // before the dialog is shown.
      case 3:
        switch (paramMessage.arg1)
        {
        default:
          PswSecurityActivity.this.showToastWithCount(R.string.modify_password_fail_server_exception, paramMessage.arg1);
          LogUtil.d("PswSecurityActivity", "handleLoginFail->unknown error, errCode:" + paramMessage.arg1);
          return;
        case 410007:
          PswSecurityActivity.this.showToast(R.string.old_password_is_null);
          return;
        case 410008:
          PswSecurityActivity.this.showToast(R.string.old_password_too_short);
          return;
        case 410009:
          PswSecurityActivity.this.showToast(R.string.old_password_too_long);
          return;
        case 410010:
          PswSecurityActivity.this.showToast(R.string.old_password_same_character);
          return;
        case 410012:
          PswSecurityActivity.this.showToast(R.string.new_password_is_null);
          return;
        case 410013:
          PswSecurityActivity.this.showToast(R.string.new_password_too_short);
          return;
        case 410014:
          PswSecurityActivity.this.showToast(R.string.new_password_too_long);
          return;
        case 410015:
          PswSecurityActivity.this.showToast(R.string.new_password_same_character);
          return;
        case 410017:
          PswSecurityActivity.this.showToast(R.string.confirm_password_is_null);
          return;
        case 410018:
          PswSecurityActivity.this.showToast(R.string.password_no_equals);
          return;
        }
      default:
        return;
      }
    }
  }
}
