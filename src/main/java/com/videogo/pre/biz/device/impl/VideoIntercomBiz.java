package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;

public class VideoIntercomBiz implements IVideoIntercomBiz {

    private DeviceApi api() {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class);
    }

    @Override
    public Observable<Object> unlock(int type, String deviceSerial, int channelNo, int lockNo) {
        return api().unlock(type, deviceSerial, channelNo, lockNo).cast(Object.class);
    }

    @Override
    public Observable<Object> hangup(String deviceSerial) {
        return api().hangup(deviceSerial).cast(Object.class);
    }

    @Override
    public Observable<GetCallStatusResp> getCallStatus(String deviceSerial) {
        return api().getCallStatus(deviceSerial);
    }

    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial) {
        return api().getBeelVoice(deviceSerial);
    }

    @Override
    public Observable<Object> setBeelVoice(String deviceSerial, int type, int volume) {
        return api().setBeelVoice(deviceSerial, type, volume).cast(Object.class);
    }
}
