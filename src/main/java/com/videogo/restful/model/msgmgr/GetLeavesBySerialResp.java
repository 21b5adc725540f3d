/*
 * Parses a device's leave messages: each "leaves" element goes through
 * GetSingleMsgResp.parseLeaveItem, the kept items are gathered in order, and the list is wrapped
 * in a LeavesMsgBySerialInfo.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备留言列表 response class: the leave messages of the "leaves" array, parsed as single messages are.
 */
public class GetLeavesBySerialResp extends BaseResponse
{
    @Override
    public final Object parse(String response) throws VideoGoNetSDKException, JSONException
    {
        checkResponse(response);
        List<LeaveItem> list = new ArrayList<LeaveItem>();
        JSONArray jsonArray = new JSONObject(response).optJSONArray("leaves");
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // optJSONObject gives null for a non-object element instead of throwing, so it
                // reaches parseLeaveItem as null; any null item is skipped.
                LeaveItem item = GetSingleMsgResp.parseLeaveItem(jsonArray.optJSONObject(i));
                if (item != null)
                {
                    list.add(item);
                }
            }
        }
        // The wrapper is returned even when no item is kept, holding an empty list.
        LeavesMsgBySerialInfo info = new LeavesMsgBySerialInfo();
        info.setLeaveItemList(list);
        return info;
    }
}
