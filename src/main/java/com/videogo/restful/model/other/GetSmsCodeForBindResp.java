/*
 * Parses the reply to a request for a binding SMS code. It reads the "contact" object into an
 * SmsRespInfo holding the contact type and a partially hidden contact. The method returns null
 * when "contact" is absent.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取绑定短信验证码 response class
 * 
 */
public class GetSmsCodeForBindResp extends BaseResponse
{

    public GetSmsCodeForBindResp()
    {
        responseType = 4702;
    }

    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException, JSONException
    {

        // The body is parsed before checkResult runs, so a body that is not valid JSON throws
        // JSONException before the result check sees it.
        JSONObject jsonObj = new JSONObject(resultStr);
        
        /* parser the response */
        checkResult(resultStr);
        // optJSONObject returns null when the key is absent, which leads to the null return below.
        JSONObject contact = jsonObj.optJSONObject("contact");
        if (contact != null)
        {
            SmsRespInfo info = new SmsRespInfo();
            info.setType(contact.optString("type"));
            info.setFuzzyContact(contact.optString("fuzzyContact"));
            return info;
        }

        return null;

    }

}
