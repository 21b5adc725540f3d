/*
 * Declares Rx calls that fetch server domains by type and list shared devices page by page.
 */
package com.videogo.pre.biz.domain;

import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import rx.Observable;

public interface IGetDomainBiz {
    /**
     * 请求服务器域名
     * @param domainType 域名类型
     */
    Observable<Void> getDomain(int domainType);
    Observable<List<ShareDeviceInfo>> getSharedDevice(int page, int psize);

}
