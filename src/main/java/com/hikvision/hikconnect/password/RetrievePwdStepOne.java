/*
 * First step of password retrieval. The user gives an account (a user name in type 2, or a phone
 * number plus region code in type 1), types the code shown in a server-fetched image, and requests
 * an SMS code. loadVerifyCode fetches the image on a worker thread under a timestamp identityCode,
 * and SmsCodeRequestTask sends the account, that identityCode and the typed code on another
 * thread. Both, plus CountdownTimerTask, report back through VerifyHandler by message code: 1/2
 * mean image loaded/failed, 3/4 mean SMS failed/sent, and 5/6 mean countdown tick/finished. On
 * success it opens RetrievePwdStepTwo and locks the get-code button for the countdown.
 */
package com.hikvision.hikconnect.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Timer;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.CloudFileClient;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;

public class RetrievePwdStepOne
  extends RootActivity
  implements View.OnClickListener
{
  EditText userNameEdit;
  EditText verifyCodeEdit;
  private ImageView verifyCodeImage;
  private ProgressBar progressBar;
  private TextView refreshText;
  private Button getCodeButton;
  /**
   * Set by every image load. The SMS request sends it together with the typed code, so it belongs
   * to the image currently shown. It is written on the loader thread and read on the request
   * thread.
   */
  String identityCode;
  /**
   * Written by the loader thread before it posts what 1. The handler reads it only when handling
   * that message.
   */
  private Drawable verifyCodeDrawable;
  /**
   * Value 1 shows the region field and prefixes the account with the region code. Value 2, the
   * default when the intent lacks the extra, hides the region field.
   */
  private int findPwdType;
  EditText regionEdit;
  /**
   * Stays null until onCreate. Every background sender checks it for null before posting.
   */
  RetrievePwdStepOne.VerifyHandler handler = null;
  private LoadingDialog loadingDialog16 = null;
  /**
   * Stays -1 until an area is picked, and is passed to the area picker as the current id.
   */
  private int areaId = -1;
  
  private void focusVerifyCode()
  {
    this.verifyCodeEdit.requestFocus();
    EditText localEditText = this.verifyCodeEdit;
    localEditText.setSelection(localEditText.getSelectionEnd());
  }
  
  private void focusUserName()
  {
    this.userNameEdit.requestFocus();
    EditText localEditText = this.userNameEdit;
    localEditText.setSelection(localEditText.getSelectionEnd());
  }
  
  /**
   * Shows the spinner and hides the old image first. With no network it returns at that point,
   * leaving the spinner visible and refresh clickable.
   */
  private void loadVerifyCode()
  {
    this.progressBar.setVisibility(0);
    this.verifyCodeImage.setVisibility(4);
    if (!ValidateUtil.isNetworkAvailable(this))
    {
      showToast(R.string.load_image_fail_network_exception);
      return;
    }
    // Refresh taps are ignored until VerifyHandler handles what 1 or 2, so a second load cannot be
    // started from refresh while one runs.
    this.refreshText.setClickable(false);
    new Thread()
    {
      public final void run()
      {
        // A fresh identity code per load: the current time in milliseconds as a decimal string.
        long l = Calendar.getInstance().getTimeInMillis();
        RetrievePwdStepOne.this.identityCode = String.valueOf(l);
        RetrievePwdStepOne localObject = RetrievePwdStepOne.this;
        CloudFileClient.getInstance();
        localObject.verifyCodeDrawable = CloudFileClient.getVerifyCodeImage(RetrievePwdStepOne.this.identityCode);
        Message localMessage;
        if (localObject.verifyCodeDrawable != null)
        {
          if (localObject.handler != null)
          {
            localMessage = Message.obtain();
            localMessage.what = 1;
            localObject.handler.sendMessage(localMessage);
          }
          return;
        }
        if (localObject.handler == null) {
          return;
        }
        localMessage = Message.obtain();
        localMessage.what = 2;
        localObject.handler.sendMessage(localMessage);
      }
    }.start();
  }
  
  /**
   * Confirmation before leaving. The positive button finishes the activity with the fade_down exit
   * and the negative button only dismisses. Dismiss is skipped when the activity is already
   * finishing.
   */
  final void showAbortDialog()
  {
    AlertDialog.Builder localAlertDialogBuilder = new AlertDialog.Builder(this);
    localAlertDialogBuilder.setMessage(getString(R.string.verify_abort_dialog_content));
    localAlertDialogBuilder.setTitle(getString(R.string.register_abort_dialog_title));
    localAlertDialogBuilder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        if (!RetrievePwdStepOne.this.isFinishing()) {
          paramAnonymousDialogInterface.dismiss();
        }
        RetrievePwdStepOne.this.finish();
        RetrievePwdStepOne.this.overridePendingTransition(0, R.anim.fade_down);
      }
    });
    localAlertDialogBuilder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        if (!RetrievePwdStepOne.this.isFinishing()) {
          paramAnonymousDialogInterface.dismiss();
        }
      }
    });
    localAlertDialogBuilder.create().show();
  }
  
  /**
   * Key code 4 is KEYCODE_BACK. It is consumed and replaced by the confirmation dialog, so back
   * never leaves directly.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 4)
    {
      showAbortDialog();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  /**
   * Every finish, whatever calls it, uses the fade_down exit animation.
   */
  public void finish()
  {
    super.finish();
    overridePendingTransition(0, R.anim.fade_down);
  }
  
  /**
   * Result of the area picker launched with request code 4098. Only RESULT_OK (-1) with a non-null
   * AreaItem changes anything: the region field takes its telephone code with the cursor at the
   * end, and the id is kept for the next picker launch.
   */
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((paramInt1 == 4098) && (paramInt2 == -1))
    {
      AreaItem areaItem = (AreaItem)paramIntent.getSerializableExtra("key_current_areaitem");
      if (areaItem != null)
      {
        this.regionEdit.setText(areaItem.getTelephoneCode());
        this.regionEdit.setSelection(areaItem.getTelephoneCode().length());
        this.areaId = areaItem.getId();
      }
    }
  }
  
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default: 
      return;
    // The get-code button. It needs a non-empty user name, and in type 1 a non-empty trimmed
    // region, before it shows the non-cancelable loading dialog and sends the request on a new
    // thread. The typed image code is not checked here.
    case 2131296742: 
      boolean bool = true;
      if (TextUtils.isEmpty(this.userNameEdit.getText().toString()))
      {
        showToast(R.string.register_user_name_is_null);
        bool = false;
      }
      if (!bool)
      {
        focusUserName();
        return;
      }
      if ((this.findPwdType == 1) && (TextUtils.isEmpty(this.regionEdit.getText().toString().trim())))
      {
        showToast(R.string.regon_not_empty);
        return;
      }
      this.loadingDialog16.show();
      new Thread(new SmsCodeRequestTask(this)).start();
      return;
    case R.id.refresh: 
      loadVerifyCode();
      return;
    case R.id.tel_code_btn: 
      // Opens the area picker through ARouter with the current area id. The picked area comes back
      // to onActivityResult under 4098.
      ARouter.getInstance().build("/account/areaSelection").withInt("key_current_id", this.areaId).withInt("requestCode", 4098).navigation(this, 4098);
      return;
    }
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registers this screen in ActivityStack under its local class name.
    ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
    setContentView(R.layout.retrieve_pwd_step_one);
    // Created before any background work starts, so their null checks do not drop the results of
    // the first image load.
    this.handler = new RetrievePwdStepOne.VerifyHandler();
    this.loadingDialog16 = new LoadingDialog(this);
    this.loadingDialog16.setCancelable(false);
    TitleBar localTitleBar = (TitleBar)findViewById(2131298938);
    this.userNameEdit = ((EditText)findViewById(R.id.user_name_et));
    this.getCodeButton = ((Button)findViewById(2131296742));
    this.refreshText = ((TextView)findViewById(R.id.refresh));
    this.verifyCodeEdit = ((EditText)findViewById(R.id.verify_code_et));
    this.verifyCodeImage = ((ImageView)findViewById(R.id.verify_code_img));
    this.progressBar = ((ProgressBar)findViewById(R.id.verify_code_progress));
    this.regionEdit = ((EditText)findViewById(R.id.regon_text));
    this.userNameEdit.setHint(R.string.username_or_email);
    // Caps the account input at 50 characters.
    this.userNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
    localTitleBar.addBackButton(new BackClickListener(this));
    localTitleBar.addRightButton(getText(R.string.first_step_of_three), null).setEnabled(false);
    // A missing extra means type 2, the user-name flow with the region row hidden.
    this.findPwdType = getIntent().getIntExtra("com.videogo.EXTRA_FIND_PWD_TYPE", 2);
    if (this.findPwdType == 2)
    {
      String userName = getIntent().getStringExtra("username");
      // A null or empty username extra leaves the field blank.
      if (TextUtils.isEmpty(userName)) {
        this.userNameEdit.setText("");
      } else {
        this.userNameEdit.setText(userName);
      }
      findViewById(R.id.regon_layout).setVisibility(8);
      findViewById(R.id.regon_line).setVisibility(8);
      this.userNameEdit.setHint(R.string.login_type_name_hint);
    }
    else
    {
      findViewById(R.id.regon_layout).setVisibility(0);
      findViewById(R.id.regon_line).setVisibility(0);
      // Prefills the region from the saved regonInfo, or from the default region's telephone code
      // when none is saved.
      if (!TextUtils.isEmpty(LocalInfo.getInstance().regonInfo)) {
        this.regionEdit.setText(LocalInfo.getInstance().regonInfo);
      } else {
        this.regionEdit.setText(AppConfig.defaultRegion.getTelephoneCode());
      }
      this.userNameEdit.setHint(R.string.login_type_phone_hint);
      // Input type 3 is the phone class, matching the phone-number hint.
      this.userNameEdit.setInputType(3);
    }
    this.getCodeButton.setOnClickListener(this);
    this.refreshText.setOnClickListener(this);
    findViewById(R.id.tel_code_btn).setOnClickListener(this);
    // Loads the first image at once, so a code can be typed without pressing refresh.
    loadVerifyCode();
  }
  
  /**
   * Created in onCreate with the no-argument Handler constructor, so it runs on the main thread.
   * It applies every UI change that the worker threads and the timer request.
   */
  final class VerifyHandler
    extends Handler
  {
    public final void handleMessage(Message paramMessage)
    {
      Intent localIntent;
      switch (paramMessage.what)
      {
      default: 
        return;
      // verify code image loaded
      case 1: 
        // The typed code is cleared because it belonged to the previous image.
        RetrievePwdStepOne.this.verifyCodeEdit.setText("");
        RetrievePwdStepOne.this.refreshText.setClickable(true);
        RetrievePwdStepOne.this.progressBar.setVisibility(4);
        RetrievePwdStepOne.this.verifyCodeImage.setImageDrawable(RetrievePwdStepOne.this.verifyCodeDrawable);
        RetrievePwdStepOne.this.verifyCodeImage.setVisibility(0);
        return;
      // verify code image failed
      case 2: 
        RetrievePwdStepOne.this.verifyCodeEdit.setText("");
        RetrievePwdStepOne.this.refreshText.setClickable(true);
        RetrievePwdStepOne.this.showToast(R.string.load_image_fail);
        return;
      // sms code request failed, arg1 carries the error code
      case 3: 
        // Closes the dialog and loads a new image and identityCode right away, so any retry is
        // typed against the new image.
        RetrievePwdStepOne.this.loadingDialog16.dismiss();
        RetrievePwdStepOne.this.loadVerifyCode();
        // Every inner case returns, so control never falls through into case 4.
        switch (paramMessage.arg1)
        {
        default: 
          RetrievePwdStepOne.this.showToastWithCount(R.string.get_security_code_fail, paramMessage.arg1);
          return;
        case 99991: 
          RetrievePwdStepOne.this.showToastWithCount(R.string.retrive_password_check_network, paramMessage.arg1);
          return;
        case 101008: 
          RetrievePwdStepOne.this.showToast(R.string.register_email_illeagel);
          RetrievePwdStepOne.this.focusUserName();
          return;
        case 101009: 
          RetrievePwdStepOne.this.showToast(R.string.email_not_match_user_name);
          RetrievePwdStepOne.this.focusUserName();
          return;
        case 101011: 
          RetrievePwdStepOne.this.showToastWithCount(R.string.verify_code_incorret, paramMessage.arg1);
          RetrievePwdStepOne.this.focusVerifyCode();
          return;
        case 101013: 
          // Chooses the phone-number or user-name wording depending on whether the typed account
          // passes ValidateUtil.isPhoneNumber.
          if (ValidateUtil.isPhoneNumber(RetrievePwdStepOne.this.userNameEdit.getText().toString())) {
            RetrievePwdStepOne.this.showToastWithCount(R.string.user_phone_not_exist, paramMessage.arg1);
          } else {
            RetrievePwdStepOne.this.showToastWithCount(R.string.user_name_not_exist, paramMessage.arg1);
          }
          RetrievePwdStepOne.this.focusUserName();
          return;
        case 101019: 
          RetrievePwdStepOne.this.showToastWithCount(R.string.register_user_name_exist, paramMessage.arg1);
          RetrievePwdStepOne.this.focusUserName();
          return;
        case 101020: 
          RetrievePwdStepOne.this.showToast(R.string.register_email_get_only_once);
          RetrievePwdStepOne.this.focusUserName();
          return;
        case 101021: 
          RetrievePwdStepOne.this.showToastWithCount(R.string.register_para_exception, paramMessage.arg1);
          RetrievePwdStepOne.this.focusVerifyCode();
          return;
        case 101027: 
          RetrievePwdStepOne.this.showToastWithCount(R.string.user_name_is_subaccount, paramMessage.arg1);
          RetrievePwdStepOne.this.focusUserName();
          return;
        }
      // sms code sent, go to step two and start the countdown
      case 4: 
        // Only type 1 passes the region text on to step two. The OAuth extra from this screen's
        // own intent is forwarded as it is.
        RetrievePwdStepOne.this.loadingDialog16.dismiss();
        localIntent = new Intent(RetrievePwdStepOne.this, RetrievePwdStepTwo.class);
        localIntent.putExtra("phone_no_key", RetrievePwdStepOne.this.userNameEdit.getText().toString());
        if (RetrievePwdStepOne.this.findPwdType == 1) {
          localIntent.putExtra("region_nuimber", RetrievePwdStepOne.this.regionEdit.getText().toString());
        }
        localIntent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", RetrievePwdStepOne.this.getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        // The button stays disabled and refresh stays hidden until the countdown sends what 6.
        RetrievePwdStepOne.this.getCodeButton.setEnabled(false);
        RetrievePwdStepOne.this.refreshText.setVisibility(4);
        Timer localTimer = new Timer();
        // The first tick comes after 1 s and the rest follow every 1 s. The timer is not stopped
        // when step two opens, so the countdown goes on behind it.
        localTimer.schedule(new CountdownTimerTask(RetrievePwdStepOne.this, localTimer), 1000L, 1000L);
        RetrievePwdStepOne.this.startActivity(localIntent);
        return;
      // countdown tick, arg1 carries the seconds left
      case 5: 
        int arg1 = paramMessage.arg1;
        // For example, arg1 59 shows the get-code text followed by （59） in full-width parentheses.
        RetrievePwdStepOne.this.getCodeButton.setText(RetrievePwdStepOne.this.getString(R.string.register_get_sms_code) + "（" + arg1 + "）");
        return;
      // countdown finished
      case 6: 
        // Restores the button and refresh, then loads a new image, which also replaces the
        // identityCode used by the last request.
        RetrievePwdStepOne.this.getCodeButton.setEnabled(true);
        RetrievePwdStepOne.this.getCodeButton.setText(R.string.register_get_sms_code);
        RetrievePwdStepOne.this.refreshText.setVisibility(0);
        RetrievePwdStepOne.this.loadVerifyCode();
        return;
      }
    }
  }
}
