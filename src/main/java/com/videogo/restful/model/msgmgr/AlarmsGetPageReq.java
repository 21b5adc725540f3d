/*
 * Builds the form parameters for a paged alarm-record query. The shared public parameters are
 * added first. The request bean's device serial, alarm time range, alarm type, check state and
 * paging values are then appended, in that order, to the inherited nvps list.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AlarmsGetPage;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * List of alarm records request class.
 */
public class AlarmsGetPageReq extends BaseRequest
{
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {

        addPublicParams(bReqBaseInfo);
        // addPublicParams has already run, so a bean of the wrong type still leaves the public
        // pairs in nvps while the method returns null.
        if (!(bReqBaseInfo instanceof AlarmsGetPage))
        {
            return null;
        }

        AlarmsGetPage bg = (AlarmsGetPage) bReqBaseInfo;

        nvps.add(new BasicNameValuePair("deviceSerial", bg.getDeviceSerial()));
        nvps.add(new BasicNameValuePair("alarmStart", bg.getAlarmStart()));
        nvps.add(new BasicNameValuePair("alarmEnd", bg.getAlarmEnd()));
        // Values passed through String.valueOf are sent as text, so a pageStart of 0 goes out as
        // "0"; deviceSerial and the alarm times are added as the getters return them.
        nvps.add(new BasicNameValuePair("alarmType",
                String.valueOf(bg.getAlarmType())));
        nvps.add(new BasicNameValuePair("checkState",
                String.valueOf(bg.getCheckState())));
        nvps.add(new BasicNameValuePair("pageStart",
                String.valueOf(bg.getPageStart())));
        nvps.add(new BasicNameValuePair("pageSize",
                String.valueOf(bg.getPageSize())));

        return nvps;
    }

}
