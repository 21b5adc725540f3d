/*
 * Adds or removes an alarm panel by name and serial, each emitting the cloud's base reply.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.BaseResp;

import rx.Observable;

/**
 * Pyronix alarm panels on the account.
 */
public interface IPyronixBiz {

    Observable<BaseResp> addPyronixDevice(String deviceName, String deviceSerial);

    Observable<BaseResp> deletePyronixDevice(String deviceName, String deviceSerial);
}
