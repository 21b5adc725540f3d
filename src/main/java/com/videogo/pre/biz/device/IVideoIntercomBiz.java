/*
 * Controls door-station calls through the cloud. unlock, hangup and setBeelVoice emit untyped
 * results, while the two reads keep their reply types.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;

import rx.Observable;

/**
 * Door-station calls: unlock, hang up, call state and bell volume.
 */
public interface IVideoIntercomBiz {

    /**
     * 开锁
     */
    Observable<Object> unlock(int type, String deviceSerial, int channelNo, int lockNo);

    /**
     * 挂断
     */
    Observable<Object> hangup(String deviceSerial);

    Observable<GetCallStatusResp> getCallStatus(String deviceSerial);

    Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial);

    /**
     * The implementation sends volume as the auOut form field.
     */
    Observable<Object> setBeelVoice(String deviceSerial, int type, int volume);
}
