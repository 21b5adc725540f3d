package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 探测器已绑定摄像机列表 request class: the public parameters, then the fields set on the BaseDetectorInfo.
 */
public class GetBindCameraListReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof BaseDetectorInfo)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
