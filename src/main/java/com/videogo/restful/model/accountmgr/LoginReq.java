package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登录 request class: the public parameters, then the fields set on the LoginInfo.
 */
public class LoginReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof LoginInfo)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
