/*
 * Builds the device-operation SMS code parameters from the public parameters only, returning nvps
 * for any BaseInfo without a type check.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 设备操作短信验证码 request class: the public parameters only
 */
public class GetSmsCodeForDevOpReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);
        return nvps;
    }
}
