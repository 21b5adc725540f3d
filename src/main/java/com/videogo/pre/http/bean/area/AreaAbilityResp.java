package com.videogo.pre.http.bean.area;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the area ability request: whether devices can be unbound in the account's area.
 */
public class AreaAbilityResp extends BaseResp {
    public boolean supportUnbindDevice;
}
