/*
 * Turns a reply into a list of SquareCameraInfo objects. parse logs the raw text, runs
 * checkResponse, takes the suggestCameras array and hands it to parseSquareCameraList. That method
 * applies each element to a new SquareCameraInfo and keeps the array's order.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备top列表
 */
public class GetSquareTopListResp extends BaseResponse {
    /**
     * 解析出对象
     */
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
        LogUtil.debugLog("getSquareTopListResp", "getSquareTopList reponse:" + response);
        checkResponse(response);
        JSONObject camerasObject = new JSONObject(response);
        // getJSONArray throws JSONException when suggestCameras is missing or is not an array, so
        // such a reply fails instead of giving an empty list.
        JSONArray jsonArray = camerasObject.getJSONArray("suggestCameras");
        List<SquareCameraInfo> topCameraList = parseSquareCameraList(jsonArray);
        return topCameraList;
    }

    private static List<SquareCameraInfo> parseSquareCameraList(JSONArray jsonArray) throws JSONException {
        List<SquareCameraInfo> topCameraList = new ArrayList<SquareCameraInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which aborts the whole
                // list.
                JSONObject topCameraObject = jsonArray.getJSONObject(i);
                SquareCameraInfo topCameraInfo = new SquareCameraInfo();
                ReflectionUtils.convJSONToObject(topCameraObject, topCameraInfo);
                topCameraList.add(topCameraInfo);
            }
        }
        return topCameraList;
    }
}
