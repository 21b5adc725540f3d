/*
 * Builds the parameters that tell a device a file is available to upload. After the public
 * parameters, it appends the device serial, the file ID, type, name, creation time and length, the
 * sender type, and the phone model as the client ID. A bean of another type returns null.
 */
package com.videogo.restful.model.other;

import android.os.Build;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UploadFilesToR1;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通知设备端文件上传接口 request class
 * 
 */
public class UploadFilesToR1Req extends BaseRequest
{          
    @Override
    public List<NameValuePair> buidParams(BaseInfo bReqBaseInfo)
    {
        addPublicParams(bReqBaseInfo);

        if (bReqBaseInfo instanceof UploadFilesToR1)
        {
            UploadFilesToR1 req = (UploadFilesToR1)bReqBaseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", req.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("fileId", req.getFileId()));
            // fileType, fileName and length are turned into text by appending an empty string, so
            // a length of 2048 is sent as "2048".
            nvps.add(new BasicNameValuePair("fileType", req.getFileType()+""));
            nvps.add(new BasicNameValuePair("fileName", req.getFileName()+""));
            nvps.add(new BasicNameValuePair("createTime", req.getCreateTime()));
            nvps.add(new BasicNameValuePair("length", req.getLength() + ""));
            nvps.add(new BasicNameValuePair("senderType", req.getSenderType()));
            // clientId is not a bean field; it is Android's Build.MODEL, the model name of the
            // phone running the app.
            nvps.add(new BasicNameValuePair("clientId", Build.MODEL));
            return nvps;
        }
        return null;
    }

}
