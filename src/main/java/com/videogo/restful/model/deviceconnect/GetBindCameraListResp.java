/*
 * Parses a detector's bound-camera response into BindCameraItem beans, one per element of the
 * "cameraList" array, each filled by ReflectionUtils.convertJsonObject, keeping the array's order.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 探测器已绑定摄像机 response class: the cameras of the "cameraList" array, empty without one.
 */
public class GetBindCameraListResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        List<BindCameraItem> list = new ArrayList<BindCameraItem>();
        JSONArray jsonArray = new JSONObject(response).optJSONArray("cameraList");
        // Without the array the result is an empty list rather than null.
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                BindCameraItem item = new BindCameraItem();
                // getJSONObject throws JSONException for an element that is not an object, so one
                // bad element fails the whole parse.
                ReflectionUtils.convertJsonObject(jsonArray.getJSONObject(i), item);
                list.add(item);
            }
        }
        return list;
    }
}
