package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.DeviceExtStatusInfo;

/**
 * Body of the device's extended status (battery work status).
 */
public class DeviceExtStatusResp extends BaseResp {
    public DeviceExtStatusInfo extStatus;
}
