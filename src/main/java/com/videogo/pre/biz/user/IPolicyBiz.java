/*
 * Declares Rx calls that check, fetch and agree to a policy, plus trans, which takes a user name
 * and password.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.PolicyResp;

import rx.Observable;

public interface IPolicyBiz {
    Observable<Boolean> checkPolicy();

    Observable<BaseResp> agreePolicy();

    Observable<PolicyResp> getPolicy();

    Observable<Boolean> trans(String userName, String pwd);
}
