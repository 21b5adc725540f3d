package com.videogo.pyronix.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 面板信息 ("panel" 消息)
 */
public class PyroDeviceInfo {
    /** The panel's type; the message's own "type" is "panel". */
    @SerializedName("T")
    public String type;
}
