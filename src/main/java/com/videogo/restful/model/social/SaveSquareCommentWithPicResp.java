/*
 * Reads the reply of interface 4570: after checkResponse, the comment object is applied to a new
 * SquareCommentInfo, and that instance is returned.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4570, 广场分享评论接口
 *
 */
public class SaveSquareCommentWithPicResp extends BaseResponse {
	public SaveSquareCommentWithPicResp() {
		interfaceCode = 4570;
	}
	
	@Override
	public final Object parse(String response) throws VideoGoNetSDKException, JSONException {
		checkResponse(response);
		JSONObject object = new JSONObject(response);
		JSONObject commentObject = object.optJSONObject("comment");
		// Stays null, and is returned as null, when the reply carries no comment object.
		SquareCommentInfo commentInfo = null;
		if(commentObject != null)
		{
			commentInfo = new SquareCommentInfo();
			ReflectionUtils.convJSONToObject(commentObject, commentInfo);
		}
		return commentInfo;
	}
}
