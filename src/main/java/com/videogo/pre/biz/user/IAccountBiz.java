package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.user.CancellationCheckRespV3;
import com.videogo.pre.http.bean.user.CancellationRespV3;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;

import rx.Observable;

/**
 * 用户账号接口，包括查询用户状态是否支持注销，注销账号功能。
 */

public interface IAccountBiz {
    /**
     * 查询用户是否支持注销
     */
    Observable<CancellationCheckRespV3> checkCanCancellation();

    /**
     * 获取注销账号验证码
     */
    Observable<VerifyCodeRespV3> getCancellationVerCode();

    /**
     * 注销账号
     */
    Observable<CancellationRespV3> deleteUser(String verifyCode);
}
