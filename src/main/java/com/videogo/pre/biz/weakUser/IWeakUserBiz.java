package com.videogo.pre.biz.weakUser;

import com.videogo.pre.http.bean.BaseResp;

import rx.Observable;

/**
 * Guest (weak) users: whether the area offers them, registering and validating one.
 */
public interface IWeakUserBiz {

    /**
     * 区域是否开放弱账号
     */
    Observable<Boolean> openWeakUser();

    /**
     * 弱账号注册
     */
    Observable<BaseResp> weakRegister(int areaId);

    /**
     * 弱账号校验
     */
    Observable<Void> weakValidate();
}
