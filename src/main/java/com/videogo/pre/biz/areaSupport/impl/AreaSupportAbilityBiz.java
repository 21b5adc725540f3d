/*
 * Asks the cloud for the account area's abilities and reduces the reply to its unbind-device flag.
 */
package com.videogo.pre.biz.areaSupport.impl;

import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.area.AreaAbilityResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;
import rx.functions.Func1;

public class AreaSupportAbilityBiz implements IAreaSupportAbilityBiz {

    @Override
    public Observable<Boolean> isSupportUnbindDevice() {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).getAreaAbility().map(new Func1<AreaAbilityResp, Boolean>() {
            @Override
            public Boolean call(AreaAbilityResp areaAbilityResp) {
                // Only this field of AreaAbilityResp is read. Request errors reach the subscriber
                // unchanged.
                return areaAbilityResp.supportUnbindDevice;
            }
        });
    }
}
