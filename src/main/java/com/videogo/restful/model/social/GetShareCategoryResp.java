/*
 * Parses the share category reply. Each element of the category array becomes a ShareCategoryItem
 * filled through ReflectionUtils, returned as a list in array order.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ShareCategoryItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareCategoryResp extends BaseResponse {
	
	@Override
        public final Object parse(String jsonString) throws VideoGoNetSDKException, JSONException {
		checkResponse(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray jsonCategory = jsonObject.optJSONArray("category");
		// A missing category array returns null, while an empty one returns an empty list. A
		// non-object element makes getJSONObject throw JSONException.
		if(jsonCategory != null){
			List<ShareCategoryItem> list = new ArrayList<ShareCategoryItem>();
			for(int i = 0 ; i < jsonCategory.length(); i++){
				JSONObject jsonCategoryItem = jsonCategory.getJSONObject(i);
				
				ShareCategoryItem item = new ShareCategoryItem();
				ReflectionUtils.convertJsonObject(jsonCategoryItem,item);
				list.add(item);
			}
			return list;
		}
		return null;
	}
}
