package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveListResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Devices shared with the account: how many shares wait, the shares received, and leaving a share.
 */
public interface ShareApi {

    @GET("/api/share/count")
    Observable<ShareCountResp> getShareCount();

    @GET("/api/share/receive/list")
    Observable<ShareReceiveListResp> getShareReceiveList();

    @FormUrlEncoded
    @POST("/api/share/quit")
    Observable<BaseResp> quitShare(@Field("shareId") String shareId);
}
