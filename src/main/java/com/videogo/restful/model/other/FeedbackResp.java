/*
 * Parses the reply to a user report, treating the body as a plain flag rather than JSON.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 用户上报操作
 * 
 */
public class FeedbackResp extends BaseResponse
{

    public FeedbackResp()
    {
        responseType = 4709;
    }

    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException, JSONException
    {

        /* parser the response */
        if (resultStr != null && resultStr.equals("1"))
        {
            // Only the exact body "1" returns Boolean true; any other body, including null,
            // returns null, and checkResult is never called.
            return true;
        }
        return null;
    }

}
