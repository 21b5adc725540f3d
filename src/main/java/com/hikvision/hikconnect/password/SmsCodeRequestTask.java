/*
 * Runs on its own thread after the get-code click. It builds the account by joining the trimmed
 * region text to the raw user name, adds the identityCode of the shown image and the typed image
 * code, and posts them to /api/other/smsCode/reset through RegisterCtrl's rest client. A normal
 * return sends what 4 to the activity's handler. A VideoGoNetSDKException sends what 3 with its
 * error code, and other exceptions are not caught here.
 */
package com.hikvision.hikconnect.password;

import android.os.Message;

import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdReq;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;

import unnamed.CloudFileClient;
import unnamed.RegisterCtrl;

final class SmsCodeRequestTask
  implements Runnable
{
  final RetrievePwdStepOne activity;
  
  SmsCodeRequestTask(RetrievePwdStepOne paramRetrievePwdStepOne)
  {
    this.activity = paramRetrievePwdStepOne;
  }
  
  public final void run()
  {
    try
    {
      RegisterCtrl localRegisterCtrl = RegisterCtrl.getInstance();
      StringBuilder localObject = new StringBuilder();
      // The region text is prepended whatever findPwdType is. For example, region " 44 " trims to
      // "44", and with user name "7700" the account is "447700".
      localObject.append(this.activity.regionEdit.getText().toString().trim());
      localObject.append(this.activity.userNameEdit.getText().toString());
      String str1 = localObject.toString();
      String str2 = this.activity.identityCode;
      // The edit boxes are read on this worker thread at the time the task runs, not when the
      // button was clicked.
      String str3 = this.activity.verifyCodeEdit.getText().toString();
      CloudFileClient localClient = localRegisterCtrl.restClient;
      GetSmsResetPwd localGetSmsResetPwd = new GetSmsResetPwd();
      localGetSmsResetPwd.setAccount(str1);
      localGetSmsResetPwd.setIdentyCode(str2);
      localGetSmsResetPwd.setImageCode(str3);
      // The reply object is not read afterward. Returning from postData without an exception is
      // what counts as success.
      localClient.httpClient.postData(new GetSmsCodeForResetPwdReq().buidParams(localGetSmsResetPwd), "/api/other/smsCode/reset", new GetSmsCodeForResetPwdResp());
      if (this.activity.handler != null)
      {
        Message localMessage = Message.obtain();
        localMessage.what = 4;
        this.activity.handler.sendMessage(localMessage);
      }
      return;
    }
    catch (VideoGoNetSDKException localVideoGoNetSDKException)
    {
      if (this.activity.handler != null)
      {
        Message localMessage = Message.obtain();
        localMessage.what = 3;
        // VerifyHandler maps this code to a specific toast, or to the generic failure text with
        // the code appended.
        localMessage.arg1 = localVideoGoNetSDKException.getErrorCode();
        this.activity.handler.sendMessage(localMessage);
      }
    }
  }
}
