/*
 * Parses the reply to a request for a device-operation SMS code. It reads the "contact" object
 * into an SmsRespInfo with its type and partially hidden contact, or returns null when that object
 * is missing.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备操作短信验证码 response class
 * 
 */
public class GetSmsCodeForDevOpResp extends BaseResponse
{

    public GetSmsCodeForDevOpResp()
    {
        responseType = 4703;
    }

    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException, JSONException
    {

        // JSON parsing comes before checkResult, so malformed text fails with JSONException first.
        JSONObject jsonObj = new JSONObject(resultStr);

        checkResult(resultStr);
        JSONObject contact = jsonObj.optJSONObject("contact");
        if (contact != null)
        {
            SmsRespInfo info = new SmsRespInfo();
            // Absent fields inside "contact" become empty strings through optString, so a contact
            // object without fields still yields an SmsRespInfo.
            info.setType(contact.optString("type"));
            info.setFuzzyContact(contact.optString("fuzzyContact"));
            return info;
        }

        return null;

    }

}
