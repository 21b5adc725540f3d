/*
 * Runs the guest-account requests through TouristApi and adapts some replies. getEnable uses a
 * Retrofit built for the domain base URL, while the other calls use the default one. regist makes
 * the guest password on the device, sends only its hash, and attaches the unhashed password to the
 * reply so the caller can keep it.
 */
package com.videogo.pre.biz.tourist.impl;

import android.os.SystemClock;

import com.videogo.pre.biz.tourist.ITouristBiz;
import com.videogo.pre.http.api.TouristApi;
import com.videogo.pre.http.bean.tourist.TouristEnableResp;
import com.videogo.pre.http.bean.tourist.TouristFormalizeResp;
import com.videogo.pre.http.bean.tourist.TouristRegisterResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import java.security.SecureRandom;

import rx.functions.Func1;
import rx.Observable;

public class TouristBiz implements ITouristBiz {

    @Override
    public Observable<Boolean> getEnable() {
        // Reduces the reply to its guest flag.
        return RetrofitFactory.getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN).create(TouristApi.class).getEnable().map(new Func1<TouristEnableResp, Boolean>() {
            @Override
            public Boolean call(TouristEnableResp touristEnable) {
                return touristEnable.guest;
            }
        });
    }

    @Override
    public Observable<TouristRegisterResp> regist(String startvalue, String terminalInfo) {
        // The seed is 10000 × (a random value in [0,1) + the elapsed milliseconds since boot). For
        // example, 0.25 and 5000 ms give 50002500.0, whose String.valueOf form is "5.00025E7".
        // That string is hashed and cut to its first 16 characters.
        final String password = MD5Util.md5(String.valueOf(10000 * (new SecureRandom().nextDouble() + SystemClock.elapsedRealtime()))).substring(0, 16);
        // The server receives MD5 of the 16-character password, never the password itself.
        return RetrofitFactory.getDefaultRetrofit().create(TouristApi.class).regist(MD5Util.md5(password), startvalue, terminalInfo)
                .map(new Func1<TouristRegisterResp, TouristRegisterResp>() {
                    @Override
                    public TouristRegisterResp call(TouristRegisterResp touristRegister) {
                        // The reply is given the unhashed password, since only this object carries
                        // it back to the caller.
                        touristRegister.password = password;
                        return touristRegister;
                    }
                });
    }

    @Override
    public Observable<TouristFormalizeResp> formalize(String userName, String cardNo, String password) {
        // Only the third argument is hashed with MD5; userName and cardNo are sent as given.
        return RetrofitFactory.getDefaultRetrofit().create(TouristApi.class).formalize(userName, cardNo, MD5Util.md5(password));
    }

    @Override
    public Observable<GetVercodeResp> getCheckcode(String phoneNumber) {
        return RetrofitFactory.getDefaultRetrofit().create(TouristApi.class).getCheckcode(phoneNumber);
    }
}
