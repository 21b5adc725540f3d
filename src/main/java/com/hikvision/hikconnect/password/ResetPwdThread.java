/*
 * Background worker for step three that sends the password-reset request and reports the outcome
 * to the activity's handler. It reads the region code, phone number, SMS code and new password
 * from the activity. It builds a ResetPwdInfo with the new password MD5-hashed and sends it to the
 * reset endpoint through the DataHolder singleton's client. A request that returns posts message
 * 0; a VideoGoNetSDKException posts message 1 with the error code in arg1.
 */
package com.hikvision.hikconnect.password;

import android.os.Message;

import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.ResetPwdReq;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

import unnamed.CloudFileClient;
import unnamed.DataHolder;

final class ResetPwdThread extends Thread {
	
	final RetrievePwdStepThree activity;
	
	ResetPwdThread(RetrievePwdStepThree activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			DataHolder dataHolder = DataHolder.getInstance();
			// Java string concatenation never yields null, so only the empty check below can fail,
			// and only when both parts are empty; a null part becomes the text "null".
			String account = activity.regionCode + activity.phoneNo;
			String verify_code = activity.verifyCode;
			String new_pwd = activity.newPassword;
			String con_pwd = activity.confirmPassword;
			boolean code = false;
			if (account != null && !account.equals("")) {
				if (verify_code != null && !verify_code.equals("")) {
					CloudFileClient client = dataHolder.dataSource;
					ResetPwdInfo info = new ResetPwdInfo();
					info.setAccount(account);
					info.setSmsCode(verify_code);
					info.setNewPassword(MD5Util.md5(new_pwd));
					client.restClient.request(new ResetPwdReq().buidParams(info), "/api/user/password/reset",
							new ResetPwdResp());
					// Reaching this line means request returned without throwing, which counts as
					// success.
					code = true;
				} else {
					LogUtil.d("RetrievePswCtrl", "resetPsw-> verify code is null");
				}
			} else {
				LogUtil.d("RetrievePswCtrl", "validateUser-> validate user name fail");
				LogUtil.d("RetrievePswCtrl", "resetPsw-> phone number is null");
			}

			if (code && this.activity.messageHandler != null) {
				Message msg = Message.obtain();
				msg.what = 0;
				this.activity.messageHandler.sendMessage(msg);
			}
		} catch (VideoGoNetSDKException e) {
			LogUtil.d(RetrievePwdStepThree.TAG,
					"modifyPassword-> modify password fail, error code:" + e.getErrorCode());
			if (this.activity.messageHandler != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = e.getErrorCode();
				this.activity.messageHandler.sendMessage(msg);
			}
		}
	}
}
