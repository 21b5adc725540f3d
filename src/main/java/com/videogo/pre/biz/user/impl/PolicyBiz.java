/*
 * Handles the account's policy agreement and the move to another area through UserApi. The check
 * and the transfer become plain booleans, while agreement and the policy itself return the raw
 * replies.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IPolicyBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.PolicyResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;
import rx.functions.Func1;

public class PolicyBiz implements IPolicyBiz {

    @Override
    public Observable<Boolean> checkPolicy() {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).checkPolicy().map(new Func1<PolicyResp, Boolean>() {
            @Override
            public Boolean call(PolicyResp policyResp) {
                // needAgree is emitted as received.
                return policyResp.needAgree;
            }
        });
    }

    @Override
    public Observable<BaseResp> agreePolicy() {
        // Posts with no body.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).agreePolicy();
    }

    @Override
    public Observable<PolicyResp> getPolicy() {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).getPolicy();
    }

    @Override
    public Observable<Boolean> trans(String areaDomain, String token) {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).transfer(areaDomain, token).map(new Func1<BaseResp, Boolean>() {
            @Override
            public Boolean call(BaseResp baseResp) {
                // A reply with resultCode 0 gives true, and any other value gives false rather
                // than an error. A failed request still errors.
                return baseResp.resultCode == 0;
            }
        });
    }
}
