package com.videogo.restful.parser;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Hands a response body to the response that parses it; a body that is no valid JSON becomes
 * error 99993, as in the Retrofit client.
 */
public class PaserProxy {

    public static Object parse(String data, BaseResponse response, Object callLog) throws VideoGoNetSDKException {
        try {
            return response.parse(data);
        } catch (JSONException e) {
            throw new VideoGoNetSDKException("Server Exception", 99993, data);
        }
    }
}
