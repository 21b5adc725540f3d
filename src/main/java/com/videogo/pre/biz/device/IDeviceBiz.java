package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.BaseResp;

import rx.Observable;

/**
 * Device settings kept on the cloud: domain and ports, presets, channel visibility and names,
 * and the add-device type of a model.
 */
public interface IDeviceBiz {

    /**
     * 设置设备域名与端口映射
     */
    Observable<BaseResp> setHiddnsConfig(String deviceSerial, String domain, int upnpMappingMode, int cmdPort, int httpPort);

    /**
     * 根据型号查询添加设备类型
     */
    Observable<Integer> queryDeviceType(String model);

    /**
     * 设置/调用/清除预置点
     */
    Observable<BaseResp> setPresetConfig(String command, int channelNo, String deviceSerial, int index);

    /**
     * 设置通道是否显示
     */
    Observable<BaseResp> setCameraVisible(String deviceSerial, int channelNo, int isShow);

    /**
     * 批量修改通道名称
     */
    Observable<BaseResp> batchUpdateName(String deviceSerial, String deviceId, String names);
}
