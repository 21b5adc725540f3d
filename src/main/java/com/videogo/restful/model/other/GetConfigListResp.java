/*
 * Parses a configuration list response. It validates the body, reads the required "configInfo"
 * array and fills a ConfigInfo for each element by reflection. Only entries with client type 378
 * are kept.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigListResp extends BaseResponse
{
    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException,JSONException
    {        
        checkResult(resultStr);
        JSONObject result = new JSONObject(resultStr);

        // getJSONArray throws JSONException when "configInfo" is missing or not an array, unlike
        // the opt methods used elsewhere.
        JSONArray configList = result.getJSONArray("configInfo");

        return parseConfigList(configList);
    }
    
    /**
     * Always returns a list, never null; an empty array or no matching entries gives an empty
     * list.
     */
    private static List<ConfigInfo> parseConfigList(JSONArray jArrayMiniDevice)
            throws JSONException
    {
         List<ConfigInfo> list = new ArrayList<ConfigInfo>();
         
        if (jArrayMiniDevice != null)
        {
            for (int i = 0; i < jArrayMiniDevice.length(); i++)
            {
                JSONObject jObjMiniDevice = jArrayMiniDevice.getJSONObject(i);
                ConfigInfo configInfo = new ConfigInfo();

                // ReflectionUtils fills the bean from the JSON object; the client type is checked
                // only after filling, so every element is fully parsed even if it is dropped.
                ReflectionUtils.fillFromJson(jObjMiniDevice, configInfo);
                // For example, elements with client types 378, 1 and 378 give a list of the two
                // matching entries, in array order.
                if(configInfo.getClientType() == 378)
                {
                    list.add(configInfo);
                }    
            }
        }
        return list;

    }
}
