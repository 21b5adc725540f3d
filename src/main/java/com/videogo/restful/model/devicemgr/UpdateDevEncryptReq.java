package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 修改设备加密 request class: the public parameters, then the fields set on the UpdateDevEncrypt.
 */
public class UpdateDevEncryptReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof UpdateDevEncrypt)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
