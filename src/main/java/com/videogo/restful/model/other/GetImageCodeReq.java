/*
 * Builds the parameters for requesting an image code: the public parameters, the bean's index code
 * and the hardware code from the LocalInfo singleton.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.LocalInfo;

/**
 * Get image code request class.
 */
public class GetImageCodeReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);

        if ((bReqBaseInfo instanceof GetImageCode))
        {
            GetImageCode code = (GetImageCode) bReqBaseInfo;
            nvps.add(new BasicNameValuePair("indexcode",code.getIndexCode()));
            // featureCode does not come from the request bean; it is read from LocalInfo each time
            // the parameters are built.
            nvps.add(new BasicNameValuePair("featureCode", LocalInfo.getInstance().getHardwareCode()));

            return nvps ;       
        }
        return null;
    }
}
