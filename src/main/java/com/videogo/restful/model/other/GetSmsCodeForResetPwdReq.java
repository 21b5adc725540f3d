package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 重置密码短信验证码 request class: the public parameters, then the fields set on the GetSmsResetPwd.
 */
public class GetSmsCodeForResetPwdReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof GetSmsResetPwd)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
