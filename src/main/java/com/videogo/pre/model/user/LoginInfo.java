package com.videogo.pre.model.user;

import com.google.gson.annotations.SerializedName;
import com.videogo.restful.bean.resp.UserDto;

/**
 * What a login hands back: the session, the account and whether cloud services are hidden for it.
 * userId comes from the outer response and is set by LoginBiz.
 */
public class LoginInfo {
    private String sessionId;
    private String userId;
    @SerializedName("user")
    private UserDto userDto;
    private int cloudserviceShield;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserDto getUserDto() {
        return userDto;
    }

    public int getCloudserviceShield() {
        return cloudserviceShield;
    }
}
