package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 修改探测器名称 request class: the public parameters, then the fields set on the UpdateDetectorName.
 */
public class UpdateDetectorNameReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof UpdateDetectorName)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
