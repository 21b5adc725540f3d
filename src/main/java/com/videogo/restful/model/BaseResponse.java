package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response of the REST client: parses the body of its request. The code fields name the
 * interface the response belongs to; a resultCode other than 0 becomes a VideoGoNetSDKException
 * carrying the mapped code, the description and the raw body.
 */
public abstract class BaseResponse {

    protected int responseType;
    protected int operationCode;
    protected int interfaceCode;

    public abstract Object parse(String response) throws VideoGoNetSDKException, JSONException;

    /**
     * Throws when the body is no JSON object or carries a resultCode other than 0.
     */
    protected boolean checkResponse(String response) throws VideoGoNetSDKException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            throw new VideoGoNetSDKException("Server Exception", 99993, response);
        } catch (NullPointerException e) {
            throw new VideoGoNetSDKException("Server Exception", 99993, response);
        }
        int resultCode = json.optInt("resultCode", 0);
        if (resultCode != 0) {
            throw new VideoGoNetSDKException("Server Exception", mapErrorCode(resultCode),
                    json.optString("resultDes"), 1, response);
        }
        return true;
    }

    protected boolean checkResult(String response) throws VideoGoNetSDKException {
        return checkResponse(response);
    }

    /**
     * Same mapping as the Retrofit client: server codes above 100000 are moved to 1100000 and up,
     * the others to 100000 and up.
     */
    static int mapErrorCode(int resultCode) {
        return resultCode >= 100000 ? resultCode + 1000000 : resultCode + 100000;
    }

    public static Object createError(String resultDes) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", -1);
            json.put("resultDes", resultDes);
        } catch (JSONException e) {
            // keys and values are plain, put does not fail here
        }
        return json.toString();
    }

    public int getStatKey() {
        if (interfaceCode != 0) {
            return interfaceCode;
        }
        return operationCode != 0 ? operationCode : responseType;
    }

    public String getStatParam() {
        return getClass().getSimpleName();
    }
}
