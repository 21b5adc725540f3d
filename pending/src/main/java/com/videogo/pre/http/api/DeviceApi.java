package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import unnamed.RetrofitCall;

/**
 * Commands the cloud relays to a device: raw ISAPI requests and the door-station calls.
 */
public interface DeviceApi {

    @FormUrlEncoded
    @POST("/api/device/transmission")
    RetrofitCall<TransmissionResp> isapi(@Field("deviceSerial") String deviceSerial, @Field("cmdId") int cmdId,
                                         @Field("data") String data);

    @FormUrlEncoded
    @POST("/api/device/intercom/unlock")
    Observable<BaseResp> unlock(@Field("type") int type, @Field("deviceSerial") String deviceSerial,
                                @Field("channelNo") int channelNo, @Field("lockNo") int lockNo);

    @FormUrlEncoded
    @POST("/api/device/intercom/hangup")
    Observable<BaseResp> hangup(@Field("deviceSerial") String deviceSerial);

    @GET("/api/device/intercom/callStatus")
    Observable<GetCallStatusResp> getCallStatus(@Query("deviceSerial") String deviceSerial);

    @GET("/api/device/intercom/bellVoice")
    Observable<GetBeelVoiceResp> getBeelVoice(@Query("deviceSerial") String deviceSerial);

    @FormUrlEncoded
    @POST("/api/device/intercom/bellVoice")
    Observable<BaseResp> setBeelVoice(@Field("deviceSerial") String deviceSerial, @Field("type") int type,
                                      @Field("auOut") int auOut);
}
