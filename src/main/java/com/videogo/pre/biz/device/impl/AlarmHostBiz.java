/*
 * Serves alarm-host requests by forwarding each one to DeviceApi on the default Retrofit and
 * returning the reply observables untouched.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;

public class AlarmHostBiz implements IAlarmHostBiz {

    @Override
    public Observable<BaseResp> addDefend(String systemId, int subSystemId, String deviceSerial) {
        // systemId travels as text while subSystemId is an int; both go with deviceSerial in one
        // form body.
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class).addDefend(systemId, subSystemId, deviceSerial);
    }

    @Override
    public Observable<GetVoiceStateResp> getVoiceState(String deviceSerial) {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class).getVoiceState(deviceSerial);
    }
}
