package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the save-area request: the domain of the area saved.
 */
public class SaveAreaResp extends BaseResp {
    public String areaDomain;
}
