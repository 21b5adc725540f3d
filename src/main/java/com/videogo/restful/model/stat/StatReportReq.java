/*
 * Builds the parameters for a status report: the common parameters plus the single data value of a
 * StatReport, or null for any other BaseInfo.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatReport;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 状态上报
 *
 */
public class StatReportReq extends BaseRequest {
	@Override
	public List<NameValuePair> buidParams(BaseInfo info) {
		
		addPublicParams(info);
		
		if( info instanceof StatReport ) {
			StatReport statReport = (StatReport)info;
			
			nvps.add(new BasicNameValuePair("data", statReport.getData()));
			
			return nvps;
		}
		return null;
	}
}
