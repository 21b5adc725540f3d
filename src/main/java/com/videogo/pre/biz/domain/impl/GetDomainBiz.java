/*
 * Fetches server domain data and shared-device pages over HTTP and turns the replies into app
 * values. Each call creates a fresh GetDomainApi from the default Retrofit instance. getDomain
 * stores its result in the LocalInfo singleton and emits only a null. getSharedDevice hands its
 * reply to the response's own converter.
 */
package com.videogo.pre.biz.domain.impl;

import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.http.api.GetDomainApi;
import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.domain.GetShareDeviceResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import rx.functions.Func1;
import unnamed.LocalInfo;
import rx.Observable;

public class GetDomainBiz implements IGetDomainBiz {

    /**
     * Global info
     */
    private LocalInfo mLocalInfo = LocalInfo.getInstance();

    @Override
    public Observable<Void> getDomain(int domainType) {
        GetDomainApi api = RetrofitFactory.getDefaultRetrofit().create(GetDomainApi.class);
        // The domain and HTTP domain are written only when a reply arrives after subscription. The
        // mapped value is always null, so subscribers learn of success only through onNext or
        // onCompleted.
        return api.getServerDomain(domainType).map(new Func1<DomainResp, Void>() {
            @Override
            public Void call(DomainResp domainResp) {
                mLocalInfo.setDomainAddress(domainResp.domain);
                mLocalInfo.serverUrl = domainResp.httpDomain;
                return null;
            }
        });
    }

    @Override
    public Observable<List<ShareDeviceInfo>> getSharedDevice(int page, int pageSize) {
        GetDomainApi api = RetrofitFactory.getDefaultRetrofit().create(GetDomainApi.class);
        // page and pageSize are passed through unchanged. The list comes entirely from
        // GetShareDeviceResp.convertShareDevice.
        return api.getShareDevice(page, pageSize).map(new Func1<GetShareDeviceResp, List<ShareDeviceInfo>>() {
            @Override
            public List<ShareDeviceInfo> call(GetShareDeviceResp getShareDeviceResp) {
                return getShareDeviceResp.convertShareDevice();
            }
        });
    }
}
