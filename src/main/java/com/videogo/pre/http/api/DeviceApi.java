/*
 * Declares the cloud's device endpoints as Retrofit methods, which the Biz classes turn into
 * requests against the default Retrofit. POST methods send @Field values in a form-encoded body,
 * and GET methods append @Query values to the URL. Each path begins with a slash, so it replaces
 * any path part of the base URL. Methods that return Observable are used with rx operators, while
 * those that return RetrofitCall go through that type instead.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.AlarmOutputListResp;
import com.videogo.pre.http.bean.device.DeviceExtStatusResp;
import com.videogo.pre.http.bean.device.P2PInfoResp;
import com.videogo.pre.http.bean.device.DeviceTypeResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import unnamed.RetrofitCall;

/**
 * Devices: commands the cloud relays to them (raw ISAPI requests, door-station calls, alarm-host
 * and preset commands) and their settings on the cloud.
 */
public interface DeviceApi {

    /**
     * This interface puts no shape on data; it is sent as one form field beside the int cmdId.
     */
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

    /**
     * Same path as getBeelVoice, told apart only by the HTTP method: GET reads and POST writes.
     * VideoIntercomBiz passes its volume argument as auOut.
     */
    @FormUrlEncoded
    @POST("/api/device/intercom/bellVoice")
    Observable<BaseResp> setBeelVoice(@Field("deviceSerial") String deviceSerial, @Field("type") int type,
                                      @Field("auOut") int auOut);

    @FormUrlEncoded
    @POST("/api/device/alarmhost/defend/add")
    Observable<BaseResp> addDefend(@Field("systemId") String systemId, @Field("subSystemId") int subSystemId,
                                   @Field("deviceSerial") String deviceSerial);

    @GET("/api/device/alarmhost/voiceState")
    Observable<GetVoiceStateResp> getVoiceState(@Query("deviceSerial") String deviceSerial);

    /**
     * The int mode and ports are always sent, even as 0, while a null domain is left out of the
     * body, since Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST("/api/device/hiddns")
    Observable<BaseResp> setHiddnsConfig(@Field("deviceSerial") String deviceSerial, @Field("domain") String domain,
                                         @Field("upnpMappingMode") int upnpMappingMode, @Field("cmdPort") int cmdPort,
                                         @Field("httpPort") int httpPort);

    @GET("/api/device/type")
    Observable<DeviceTypeResp> queryDeviceType(@Query("model") String model);

    /**
     * One endpoint serves every preset command, told apart by the command field.
     */
    @FormUrlEncoded
    @POST("/api/device/preset")
    Observable<BaseResp> setPresetConfig(@Field("command") String command, @Field("channelNo") int channelNo,
                                         @Field("deviceSerial") String deviceSerial, @Field("index") int index);

    /**
     * isShow is sent as a number; callers choose its values.
     */
    @FormUrlEncoded
    @POST("/api/camera/visible")
    Observable<BaseResp> setCameraVisible(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo,
                                          @Field("isShow") int isShow);

    @FormUrlEncoded
    @POST("/api/camera/names")
    Observable<BaseResp> batchUpdateName(@Field("deviceSerial") String deviceSerial, @Field("deviceId") String deviceId,
                                         @Field("names") String names);

    /**
     * Add and delete post the same two fields to different paths.
     */
    @FormUrlEncoded
    @POST("/api/device/pyronix/add")
    Observable<BaseResp> addPyronixDevice(@Field("deviceName") String deviceName, @Field("deviceSerial") String deviceSerial);

    @FormUrlEncoded
    @POST("/api/device/pyronix/delete")
    Observable<BaseResp> deletePyronixDevice(@Field("deviceName") String deviceName, @Field("deviceSerial") String deviceSerial);

    /**
     * From here on the calls return RetrofitCall rather than Observable, so the rx map and cast
     * used by the Biz classes do not apply to them.
     */
    @GET("/api/device/extStatus")
    RetrofitCall<DeviceExtStatusResp> getDeviceExtStatus(@Query("deviceSerial") String deviceSerial);

    /**
     * Both values go as query parameters, and a null one is dropped from the URL.
     */
    @GET("/api/device/alarmOutputs")
    RetrofitCall<AlarmOutputListResp> getAlarmOutputs(@Query("key") String key, @Query("arg") String arg);

    /** Keeps a live view going past the device's play limit. */
    @FormUrlEncoded
    @POST("/api/camera/continuePlay")
    RetrofitCall<BaseResp> continuePlay(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo);

    /**
     * enable is an int flag and deviceIp a string; a null deviceIp is omitted from the form.
     */
    @FormUrlEncoded
    @POST("/api/device/alarmOutput/set")
    RetrofitCall<BaseResp> setAlarmOutput(@Field("deviceSerial") String deviceSerial, @Field("outputId") int outputId,
                                          @Field("enable") int enable, @Field("deviceIp") String deviceIp);

    /**
     * p2pKey goes in the query string.
     */
    @GET("/api/device/p2pInfo")
    RetrofitCall<P2PInfoResp> getP2PInfo(@Query("p2pKey") String p2pKey);
}
