/*
 * Builds the form parameters for the cloud-recording date query from the public parameters plus
 * the fields of a SearchCloudHasDateTime bean.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 查询云录像日期 request class: the public parameters, then the fields set on the SearchCloudHasDateTime.
 */
public class SearchCloudHasDateTimeReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        // Public parameters are added before this check, so another BaseInfo type still runs
        // addPublicParams yet gets null back.
        if (bReqBaseInfo instanceof SearchCloudHasDateTime)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
