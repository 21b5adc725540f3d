/*
 * Adds and removes alarm panels by forwarding name and serial to DeviceApi, which posts them as
 * form fields.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;

public class PyronixBiz implements IPyronixBiz {

    @Override
    public Observable<BaseResp> addPyronixDevice(String deviceName, String deviceSerial) {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class).addPyronixDevice(deviceName, deviceSerial);
    }

    @Override
    public Observable<BaseResp> deletePyronixDevice(String deviceName, String deviceSerial) {
        // Deletion sends the same two fields as adding; only the path differs.
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class).deletePyronixDevice(deviceName, deviceSerial);
    }
}
