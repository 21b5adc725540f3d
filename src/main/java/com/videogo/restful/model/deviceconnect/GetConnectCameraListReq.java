package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 可关联摄像机列表 request class: the public parameters, then the fields set on the BaseDevInfo.
 */
public class GetConnectCameraListReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof BaseDevInfo)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
