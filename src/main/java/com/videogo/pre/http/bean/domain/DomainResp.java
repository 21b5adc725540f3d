package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Body of the domain lookup: the API domain of the area and its web (http) domain.
 */
public class DomainResp extends BaseResp {
    public String domain;
    public String httpDomain;
}
