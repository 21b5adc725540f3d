/*
 * Runs the account-cancellation calls through a UserApi built on the domain Retrofit, and converts
 * each reply to an Observable. The verification code is requested with the USER_DELETE type name.
 * After a successful deletion the stored user name and session key in LocalInfo are cleared.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IAccountBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.CancellationCheckRespV3;
import com.videogo.pre.http.bean.user.CancellationRespV3;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.functions.Func1;
import unnamed.LocalInfo;
import rx.Observable;

/**
 * 账号注销接口
 */
public class AccountBiz implements IAccountBiz {

    @Override
    public Observable<CancellationCheckRespV3> checkCanCancellation() {
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).checkCanCancellation().toObservable();
    }

    @Override
    public Observable<VerifyCodeRespV3> getCancellationVerCode() {
        // The code type is sent as the enum constant's name string, USER_DELETE.
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).requestVerifyCode(VerifyCodeRespV3.VercodeTypeEnum.USER_DELETE.name()).toObservable();
    }

    @Override
    public Observable<CancellationRespV3> deleteUser(String verifyCode) {
        // The clearing runs inside map, so it has already happened before the subscriber receives
        // the response. Errors skip it and leave the stored credentials intact.
        return RetrofitFactory.getDomainRetrofit().create(UserApi.class).deleteUser(verifyCode)
                .toObservable().map(new Func1<CancellationRespV3, CancellationRespV3>() {
                    @Override
                    public CancellationRespV3 call(CancellationRespV3 baseResp) {
                        LocalInfo.getInstance().setUserName(null);
                        LocalInfo.getInstance();
                        LocalInfo.setSessionKey(null);
                       return baseResp;
                    }
                });
    }
}
