/*
 * Carries out device settings on the cloud through DeviceApi. Most methods return the request's
 * observable as it is; queryDeviceType alone unwraps its reply to a single number.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.DeviceTypeResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;
import rx.functions.Func1;

public class DeviceBiz implements IDeviceBiz {

    /**
     * Every method below calls this, so each request uses whatever Retrofit the factory returns at
     * call time.
     */
    private DeviceApi api() {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class);
    }

    @Override
    public Observable<BaseResp> setHiddnsConfig(String deviceSerial, String domain, int upnpMappingMode, int cmdPort, int httpPort) {
        return api().setHiddnsConfig(deviceSerial, domain, upnpMappingMode, cmdPort, httpPort);
    }

    @Override
    public Observable<Integer> queryDeviceType(String model) {
        return api().queryDeviceType(model).map(new Func1<DeviceTypeResp, Integer>() {
            @Override
            public Integer call(DeviceTypeResp deviceTypeResp) {
                // Only deviceType is passed on. A failed request reaches the subscriber as an
                // error, not as a number.
                return deviceTypeResp.deviceType;
            }
        });
    }

    @Override
    public Observable<BaseResp> setPresetConfig(String command, int channelNo, String deviceSerial, int index) {
        return api().setPresetConfig(command, channelNo, deviceSerial, index);
    }

    @Override
    public Observable<BaseResp> setCameraVisible(String deviceSerial, int channelNo, int isShow) {
        return api().setCameraVisible(deviceSerial, channelNo, isShow);
    }

    @Override
    public Observable<BaseResp> batchUpdateName(String deviceSerial, String deviceId, String names) {
        // names goes as one form field; its format is left to the caller.
        return api().batchUpdateName(deviceSerial, deviceId, names);
    }
}
