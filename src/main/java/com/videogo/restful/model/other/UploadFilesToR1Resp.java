/*
 * Parses the reply to the device file-upload notice as a plain flag rather than JSON.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 通知设备端文件上传接口 resopnse class
 * 
 */
public class UploadFilesToR1Resp extends BaseResponse
{
    public UploadFilesToR1Resp()
    {
        responseType = 4417;
    }

    @Override
    public final Object parse(String resultStr) throws VideoGoNetSDKException, JSONException
    {

        // Only the exact body "1" returns Boolean true; any other text or null returns null, and
        // checkResult is not called.
        if (resultStr != null && resultStr.equals("1"))
        {
            return true;
        }
        return null;
    }

}
