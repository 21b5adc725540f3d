/*
 * Runs on a background thread to submit the code to RegisterCtrl for the account formed by region
 * code plus phone number. It reports back to step two's handler: message 1 when submitRequest
 * returns, or message 2 with the exception's error code in arg1. Nothing is posted while the
 * handler is null.
 */
package com.hikvision.hikconnect.password;

import android.os.Message;

import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.RegisterCtrl;

final class VerifyCodeRunnable implements Runnable {

	final RetrievePwdStepTwo activity;
	final String code;

	VerifyCodeRunnable(RetrievePwdStepTwo activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		try {
			RegisterCtrl.getInstance().submitRequest(
					activity.regionCode + activity.phoneNo, this.code);
			if (this.activity.messageHandler != null) {
				Message successMsg = Message.obtain();
				successMsg.what = 1;
				activity.messageHandler.sendMessage(successMsg);
			}
		} catch (VideoGoNetSDKException e) {
			if (this.activity.messageHandler != null) {
				Message failMsg = Message.obtain();
				failMsg.what = 2;
				failMsg.arg1 = e.getErrorCode();
				this.activity.messageHandler.sendMessage(failMsg);
			}
		}

	}
}
