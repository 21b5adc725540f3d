package com.videogo.restful.model.stat;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报 response class: getResultCode() gives the result code of the last report (0 accepted), -1 before any answer.
 */
public class StatReportResp extends BaseResponse
{
    private int resultCode = -1;

    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        resultCode = new JSONObject(response).optInt("resultCode", -1);
        checkResponse(response);
        return resultCode;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
