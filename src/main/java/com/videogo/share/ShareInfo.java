package com.videogo.share;

/** One share of a camera of the user with another user, as the server lists it. */
public class ShareInfo {

    public String shareId;
    public String deviceSerial;
    public int channelNo;
    public String cameraName;
    /** The user the camera is shared with. */
    public String shareUserName;
    /** The rights given, as a bit string. */
    public String permission;
    /** 0 waiting for the other user, 1 accepted. */
    public int status;
}
