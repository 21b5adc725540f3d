package com.videogo.restful.model.stat;

import com.videogo.restful.bean.BaseInfo;

/**
 * 获取统计上报配置 request class. The config request is posted by RestfulUtils.postInfoData, which
 * sends the fields of the bean itself and fills in the session id, so the bean is handed on as it
 * is; a missing bean becomes an empty one.
 */
public class GetReprotConfigReq
{
    public BaseInfo buidParams(BaseInfo bReqBaseInfo)
    {
        if (bReqBaseInfo == null)
        {
            bReqBaseInfo = new BaseInfo();
        }
        return bReqBaseInfo;
    }
}
