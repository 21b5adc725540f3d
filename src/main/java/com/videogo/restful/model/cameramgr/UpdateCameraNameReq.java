package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 修改监控点名称 request class: the public parameters, then the fields set on the UpdateCameraName.
 */
public class UpdateCameraNameReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof UpdateCameraName)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
