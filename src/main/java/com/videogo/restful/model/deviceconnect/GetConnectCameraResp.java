/*
 * Parses the list of cameras a device can be linked with: every "cameraList" element becomes a
 * ConnectCameraItem filled through ReflectionUtils, in the order the server sent them.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可关联摄像机 response class: the cameras of the "cameraList" array, empty without one.
 */
public class GetConnectCameraResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        List<ConnectCameraItem> list = new ArrayList<ConnectCameraItem>();
        JSONArray jsonArray = new JSONObject(response).optJSONArray("cameraList");
        // A missing or non-array "cameraList" leaves the returned list empty, not null.
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                ConnectCameraItem item = new ConnectCameraItem();
                // An element that is not a JSON object makes getJSONObject throw, so the whole
                // parse fails rather than skipping that element.
                ReflectionUtils.convertJsonObject(jsonArray.getJSONObject(i), item);
                list.add(item);
            }
        }
        return list;
    }
}
