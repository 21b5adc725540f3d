package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import rx.Observable;

/**
 * Alarm hosts: adding a zone (defence) and the voice prompt state.
 */
public interface IAlarmHostBiz {

    /**
     * 添加防区
     */
    Observable<BaseResp> addDefend(String systemId, int subSystemId, String deviceSerial);

    /**
     * 获取语音提示状态
     */
    Observable<GetVoiceStateResp> getVoiceState(String deviceSerial);
}
