/*
 * Parses the response for a single voice message into a LeaveItem. parse validates the raw body
 * with checkResult, reads the "leave" object and hands it to parseLeaveItem. That static helper
 * copies each known field, so other code can reuse it for leave objects found elsewhere.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSingleMsgResp extends BaseResponse
{

    public GetSingleMsgResp()
    {
        // Marks this parser with the fixed response type code 4409 in the inherited responseType
        // field.
        responseType = 4409;
    }

    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException,JSONException
    {
        // Validation runs on the raw string before it is parsed into a JSONObject.
        checkResult(resultStr);
        JSONObject jsonObj = new JSONObject(resultStr);
        // optJSONObject gives null when "leave" is missing or not an object; parseLeaveItem then
        // returns null, so callers of parse must handle a null result.
        JSONObject leaveInfo = jsonObj.optJSONObject("leave");
        LeaveItem item = parseLeaveItem(leaveInfo);
        return item;
    }

    /**
     * Missing keys do not throw: optInt falls back to 0 and optString to an empty string, so a
     * partial object still yields a LeaveItem with default values.
     */
    public static LeaveItem parseLeaveItem(JSONObject obj)
    {
        if (obj != null)
        {
            LeaveItem item = new LeaveItem();
            item.setContentType(obj.optInt("contentType"));
            item.setCreateTime(obj.optString("createTime"));
            item.setDeviceName(obj.optString("deviceName"));
            item.setDeviceSerial(obj.optString("deviceSerial"));
            item.setDuration(obj.optInt("duration"));
            item.setIntRev(obj.optInt("intRev"));
            item.setIsDeviceDel(obj.optInt("isDeviceDel"));
            item.setMessageId(obj.optString("messageId"));
            item.setMsgDirection(obj.optInt("msgDirection"));
            item.setMsgPicUrl(obj.optString("msgPicUrl"));
            item.setCloudServerUrl(obj.optString("cloudServerUrl"));
            item.setSenderName(obj.optString("senderName"));
            item.setSenderType(obj.optInt("senderType"));
            item.setStatus(obj.optInt("status"));
            item.setStrRev(obj.optString("strRev"));
            item.setUpdateTime(obj.optString("updateTime"));

            return item;
        }

        return null;
    }

   

}
