/*
 * Builds the parameters for a data report. It adds the public parameters and, if the first public
 * value is empty, swaps in a sessionId taken from the CloudFileClient singleton. It then appends
 * the info type and detail.
 */
package com.videogo.restful.model.other;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CloudFileClient;

/**
 * 上报 request class
 */
public class DataReportReq extends BaseRequest
{

    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);

        /* replace an empty first public param with the stored session id */
        if (TextUtils.isEmpty(nvps.get(0).getValue()))
        {
            // Removing and then inserting at index 0 keeps the replacement first in the list. nvps
            // must already hold at least one pair, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            nvps.remove(0);
            NameValuePair pair = new BasicNameValuePair("sessionId", CloudFileClient.getInstance().getSessionId());
            nvps.add(0, pair);
        }

        if ((bReqBaseInfo instanceof DataReport))
        {
            DataReport report = (DataReport) bReqBaseInfo;
            nvps.add(new BasicNameValuePair("infoType", String.valueOf(report.getInfoType())));
            nvps.add(new BasicNameValuePair("infoDetail", report.getInfoDetail()));
            
            return nvps ;       
        }
        return null;
    }
}
