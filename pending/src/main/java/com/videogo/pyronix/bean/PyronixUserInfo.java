package com.videogo.pyronix.bean;

/**
 * 登录用户信息 ("user" 消息); 收到后登录完成
 */
public class PyronixUserInfo {
    public String type;
}
