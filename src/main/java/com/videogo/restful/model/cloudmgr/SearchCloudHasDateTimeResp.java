/*
 * Reads the cloud-recording dates: after checkResponse runs, each entry of the body's "dateTimes"
 * array is taken as a string, in array order.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云录像日期 response class: the times of the "dateTimes" array that have recordings, empty without one.
 */
public class SearchCloudHasDateTimeResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        List<String> list = new ArrayList<String>();
        JSONArray jsonArray = new JSONObject(response).optJSONArray("dateTimes");
        // A body without a "dateTimes" array yields an empty list, never null, so callers can
        // iterate the result directly.
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                list.add(jsonArray.getString(i));
            }
        }
        return list;
    }
}
