package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 意见反馈 request class: the public parameters, then the fields set on the Feedback.
 */
public class FeedbackReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof Feedback)
        {
            addBeanParams(bReqBaseInfo);
            return nvps;
        }
        return null;
    }
}
