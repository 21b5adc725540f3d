/*
 * Asks the cloud for an area's server domain and pages through the devices shared to the account,
 * both as form posts returning rx observables.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.domain.GetShareDeviceResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Domain lookup of an area and the devices shared to the account.
 */
public interface GetDomainApi {

    @FormUrlEncoded
    @POST("/api/area/domain")
    Observable<DomainResp> getServerDomain(@Field("areaId") int areaId);

    /**
     * pageStart and pageSize are sent as given.
     */
    @FormUrlEncoded
    @POST("/api/device/share/list")
    Observable<GetShareDeviceResp> getShareDevice(@Field("pageStart") int pageStart, @Field("pageSize") int pageSize);
}
