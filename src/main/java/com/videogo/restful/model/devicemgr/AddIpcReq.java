package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 添加关联摄像机 request class: the public parameters, then the fields set on the AddIpc.
 */
public class AddIpcReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof AddIpc)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
