package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取云存储设备信息 request class: the public parameters, then the fields set on the GetCloudDevice.
 */
public class GetCloudDeviceInfoReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof GetCloudDevice)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
