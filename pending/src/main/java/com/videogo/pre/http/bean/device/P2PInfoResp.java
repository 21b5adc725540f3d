package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.P2PInfo;

/**
 * Body of the P2P servers of a device.
 */
public class P2PInfoResp extends BaseResp {
    public P2PInfo p2pInfo;
}
