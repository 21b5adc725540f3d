package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 重置密码 request class: the public parameters, then the fields set on the ResetPwdInfo.
 */
public class ResetPwdReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof ResetPwdInfo)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
