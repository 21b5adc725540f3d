/*
 * Declares the guest-account endpoints as rx observables: the enablement check, registration,
 * conversion to a named account with an SMS code, the SMS code request, and the temporary user id.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.tourist.TempUserInfoResp;
import com.videogo.pre.http.bean.tourist.TouristEnableResp;
import com.videogo.pre.http.bean.tourist.TouristFormalizeResp;
import com.videogo.pre.http.bean.tourist.TouristRegisterResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Guest accounts: whether they are offered, registering one, turning it into a full account, and
 * the temporary user id of the share code.
 */
public interface TouristApi {

    @GET("/api/tourist/enable")
    Observable<TouristEnableResp> getEnable();

    /**
     * The path keeps the spelling regist; any change to the string changes the URL requested.
     */
    @FormUrlEncoded
    @POST("/api/tourist/regist")
    Observable<TouristRegisterResp> regist(@Field("password") String password, @Field("startValue") String startValue, @Field("terminalInfo") String terminalInfo);

    /**
     * A null field is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/api/tourist/formalize")
    Observable<TouristFormalizeResp> formalize(@Field("userName") String userName, @Field("smsCode") String smsCode, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/tourist/checkcode")
    Observable<GetVercodeResp> getCheckcode(@Field("phoneNumber") String phoneNumber);

    /**
     * Lives under the user path, not the tourist one.
     */
    @GET("/api/user/tempId")
    Observable<TempUserInfoResp> getTempUserId();
}
