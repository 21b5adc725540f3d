/*
 * Requests reset codes, checks phone codes and resets the password through the user API on the
 * default Retrofit. Only resetPassword changes local state: after a successful reply it stores the
 * account, the new plain password and the region text in LocalInfo.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import rx.functions.Action1;
import unnamed.LocalInfo;
import rx.Observable;

public class PasswordBiz implements IPasswordBiz {

    @Override
    public Observable<GetVercodeForResetResp> getVerCodeForReset(String type, String userName, String phoneNumber) {
        // All three arguments are passed straight to the API.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).getVerCodeForReset(type, userName, phoneNumber);
    }

    @Override
    public Observable<BaseResp> validatePhoneCode(String regionNumber, String phoneNumber) {
        // The two arguments are forwarded in the same order to UserApi.validatePhoneCode.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).validatePhoneCode(regionNumber, phoneNumber);
    }

    @Override
    public Observable<BaseResp> resetPassword(final String account, String vercode, final String newPassword, final String regonText) {
        // The server gets regonText joined directly in front of account, e.g. "ab" + "cd" →
        // "abcd", and the MD5 of the new password.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).resetPassword(regonText + account, vercode, MD5Util.md5(newPassword))
                .doOnNext(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp baseResp) {
                        // Runs only on a successful reply. It stores the unprefixed account and
                        // the plain new password, with regonText kept separately.
                        saveUserData(account, newPassword, regonText);
                    }
                });
    }

    /**
     * 重置密码成功后保存对应的userName和password，以及是否有国家号
     */
    private void saveUserData(String userName, String password, String regonText) {
        LocalInfo localInfo = LocalInfo.getInstance();
        if (null != localInfo) {
            localInfo.setUserName(userName);
            LocalInfo.setSessionKey(password);
            // null or "" stores an empty region with login type 2; any other text is stored with
            // login type 1.
            if (null != regonText && !regonText.equals("")) {
                localInfo.setRegonInfo(regonText);
                localInfo.setLoginType(1);
            } else {
                localInfo.setRegonInfo("");
                localInfo.setLoginType(2);
            }
        }
    }
}
