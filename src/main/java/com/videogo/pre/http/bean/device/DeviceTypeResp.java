package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the device type lookup: the add-device type of a model.
 */
public class DeviceTypeResp extends BaseResp {
    public int deviceType;
}
