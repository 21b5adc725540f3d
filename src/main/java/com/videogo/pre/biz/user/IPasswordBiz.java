/*
 * Declares the password-reset steps: request a verification code, validate a phone code, then
 * reset the password.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;

import rx.Observable;

public interface IPasswordBiz {
    Observable<GetVercodeForResetResp> getVerCodeForReset(String type, String userName, String phoneNumber);

    Observable<BaseResp> validatePhoneCode(String phoneNumber, String vercode);

    Observable<BaseResp> resetPassword(String account, String vercode, String newPassword, String regonText);
}
