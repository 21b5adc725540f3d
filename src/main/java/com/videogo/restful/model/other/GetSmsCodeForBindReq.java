package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 终端绑定短信验证码 request class: the public parameters, then the fields set on the GetSmsBind.
 */
public class GetSmsCodeForBindReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof GetSmsBind)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
