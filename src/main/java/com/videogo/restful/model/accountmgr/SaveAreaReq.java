package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveArea;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 保存区域 request class: the public parameters, then the fields set on the SaveArea.
 */
public class SaveAreaReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof SaveArea)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
