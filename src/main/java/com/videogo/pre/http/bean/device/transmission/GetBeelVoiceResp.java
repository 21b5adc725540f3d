package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Bell volume of a door station: auOut is the output volume.
 */
public class GetBeelVoiceResp extends BaseResp {
    private int auOut;

    public int getAuOut() {
        return auOut;
    }
}
