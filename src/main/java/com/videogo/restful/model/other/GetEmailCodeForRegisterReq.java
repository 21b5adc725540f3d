package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetEmailRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 注册邮箱验证码 request class: the public parameters, then the fields set on the GetEmailRegister.
 */
public class GetEmailCodeForRegisterReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof GetEmailRegister)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
