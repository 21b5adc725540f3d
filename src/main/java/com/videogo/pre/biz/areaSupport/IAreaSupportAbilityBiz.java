package com.videogo.pre.biz.areaSupport;

import rx.Observable;

/**
 * What the account's area supports.
 */
public interface IAreaSupportAbilityBiz {

    /**
     * 区域是否支持解绑设备
     */
    Observable<Boolean> isSupportUnbindDevice();
}
