/*
 * Declares door-station call history (v3, rx Observable) and alarm message endpoints
 * (RetrofitCall). Alarms can be deleted or marked read all at once, by a string of ids, or by
 * device, channel, type and time. Each pair of overloads shares a path and differs only in the
 * fields it sends.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallListRespV3;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import rx.Observable;
import unnamed.RetrofitCall;

/**
 * Call history of the door stations and the alarm messages: listing, read state and deletion.
 */
public interface MessageApi {

    @GET("/v3/message/calls")
    Observable<CallListRespV3> getCallMsgList(@Query("deviceSerial") String deviceSerial, @Query("sortTime") String sortTime,
                                              @Query("callingStatus") int callingStatus, @Query("pageSize") int pageSize);

    /**
     * A form body sent with PUT; the reply uses the v3 BaseRespV3 shape.
     */
    @FormUrlEncoded
    @PUT("/v3/message/calls/status")
    Observable<BaseRespV3> updateCallingStatus(@Field("callingId") String callingId, @Field("status") int status);

    /**
     * No parameters and no form encoding, so the POST carries an empty body.
     */
    @POST("/api/message/alarms/deleteAll")
    RetrofitCall<BaseResp> deleteAllAlarm();

    @FormUrlEncoded
    @POST("/api/message/alarms/delete")
    RetrofitCall<BaseResp> deleteAlarm(@Field("alarmIds") String alarmIds);

    /**
     * Picks an alarm by its device serial, channel, type and time instead of by id.
     */
    @FormUrlEncoded
    @POST("/api/message/alarms/delete")
    RetrofitCall<BaseResp> deleteAlarm(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo,
                                       @Field("alarmType") int alarmType, @Field("alarmTime") String alarmTime);

    @POST("/api/message/alarms/readAll")
    RetrofitCall<BaseResp> setAllAlarmRead();

    @FormUrlEncoded
    @POST("/api/message/alarms/read")
    RetrofitCall<BaseResp> setAlarmRead(@Field("alarmIds") String alarmIds);

    @FormUrlEncoded
    @POST("/api/message/alarms/read")
    RetrofitCall<BaseResp> setAlarmRead(@Field("deviceSerial") String deviceSerial, @Field("channelNo") int channelNo,
                                        @Field("alarmType") int alarmType, @Field("alarmTime") String alarmTime);
}
