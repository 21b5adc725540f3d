/*
 * Reads where a reset-password SMS code was sent: the "contact" object's type and fuzzyContact
 * strings go into an SmsRespInfo.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码短信验证码 response class: where the code went, from the "contact" object.
 */
public class GetSmsCodeForResetPwdResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        JSONObject contact = new JSONObject(response).optJSONObject("contact");
        // Without a "contact" object the result is null; a contact missing either key gets an
        // empty string for it from optString.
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
