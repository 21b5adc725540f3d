package com.videogo.pyronix.bean;

/**
 * 面板信息 ("panel" 消息)
 */
public class PyroDeviceInfo {
    public String type;
}
