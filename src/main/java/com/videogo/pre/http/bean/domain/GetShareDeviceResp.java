package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the shared-device list.
 */
public class GetShareDeviceResp extends BaseResp {
    public List<ShareDeviceInfo> devices;

    /**
     * The devices of the page, an empty list when the body carries none.
     */
    public List<ShareDeviceInfo> convertShareDevice() {
        List<ShareDeviceInfo> list = new ArrayList<ShareDeviceInfo>();
        if (devices != null) {
            list.addAll(devices);
        }
        return list;
    }
}
