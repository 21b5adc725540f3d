/*
 * Builds the parameters for a client report. After the public parameters, it appends the phone's
 * model, OS, screen resolution, ISP, network type, client version and feature code, then the root
 * flag and location. The method returns null when the bean is not a ClientReport.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上报接口 request class
 */
public class ClientReportReq extends BaseRequest
{

    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);

        if ((bReqBaseInfo instanceof ClientReport))
        {
            ClientReport report = (ClientReport) bReqBaseInfo;            
            nvps.add(new BasicNameValuePair("deviceModel",report.getDeviceModel()));
            nvps.add(new BasicNameValuePair("deviceOS",report.getDeviceOS()));
            nvps.add(new BasicNameValuePair("screenResolution",report.getScreenResolution()));
            // The parameter name is upper-case "ISP", unlike the camel-case names around it, so it
            // must match exactly what the server reads.
            nvps.add(new BasicNameValuePair("ISP",report.getISP()));
            nvps.add(new BasicNameValuePair("netType",report.getNetType()));
            nvps.add(new BasicNameValuePair("clientVersion",report.getClientVersion()));
            nvps.add(new BasicNameValuePair("featureCode",report.getFeatureCode()));
            // rootFlag, longitude and latitude are converted with string concatenation, so a
            // latitude of 30.5 is sent as "30.5". The other fields are added as returned.
            nvps.add(new BasicNameValuePair("rootFlag",""+report.getRootFlag()));
            nvps.add(new BasicNameValuePair("longitude",""+report.getLongitude()));
            nvps.add(new BasicNameValuePair("latitude",""+report.getLatitude()));
            
            return nvps ;       
        }
        return null;
    }
}
