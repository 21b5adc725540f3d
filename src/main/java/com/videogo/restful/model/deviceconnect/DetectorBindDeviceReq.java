package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 探测器绑定摄像机 request class: the public parameters, then the fields set on the DetectorBindDevice.
 */
public class DetectorBindDeviceReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof DetectorBindDevice)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
