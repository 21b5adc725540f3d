/*
 * Parses the reply to a registration SMS code request. It reads the "contact" object into an
 * SmsRespInfo, logging the raw body and the parsed fields at debug level along the way. The method
 * returns null when "contact" is missing.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册接口response class
 * 
 */
public class GetSmsCodeForRegisterResp extends BaseResponse
{

    public GetSmsCodeForRegisterResp()
    {
        responseType = 4700;
    }

    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException, JSONException
    {

        // Parsing the JSON first means an invalid body throws JSONException before checkResult
        // runs.
        JSONObject jsonObj = new JSONObject(resultStr);

        // The raw response is logged in full before any validation, so failed replies also appear
        // in the debug log.
        LogUtil.debugLog("短信验证码", "paser: " + resultStr.toString());
        /* parser the response */
        checkResult(resultStr);
        JSONObject contact = jsonObj.optJSONObject("contact");
        if (contact != null)
        {
            SmsRespInfo info = new SmsRespInfo();
            info.setType(contact.optString("type"));
            info.setFuzzyContact(contact.optString("fuzzyContact"));
            // Logs the type and the fuzzy contact again after extraction; the logged values are
            // the same strings stored in info.
            LogUtil.debugLog("短信验证码", "paser:type"+contact.optString("type") + "code:"+contact.optString("fuzzyContact") );
            return info;
        }

        return null;

    }

}
