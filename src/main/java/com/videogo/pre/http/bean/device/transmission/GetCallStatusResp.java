package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Call state of a door station: callStatus 2 is a call ringing, verFlag the device's protocol
 * version.
 */
public class GetCallStatusResp extends BaseResp {
    public int callStatus;
    public int verFlag;
}
