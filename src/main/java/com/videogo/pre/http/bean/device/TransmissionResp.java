package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of a command relayed to a device: data is the device's answer as text.
 */
public class TransmissionResp extends BaseResp {
    public String data;
}
