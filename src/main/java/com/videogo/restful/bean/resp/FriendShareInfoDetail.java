/*
 * Holds the three lists of one friend share: friends, cameras and devices. Each setter stores the
 * caller's list reference as is, so later changes to that list show here.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.bean.resp.friend.FriendInfo;

import java.util.List;

/**
 * What is shared with a friend: the friends, cameras and devices of the share.
 */
public class FriendShareInfoDetail {
    /**
     * Each list stays null until its setter runs; null passed to a setter is stored too.
     */
    private List<FriendInfo> shareFriendList;
    private List<FriendShareCameraInfo> shareCameraList;
    private List<FriendShareDeviceInfo> shareDeviceList;

    public void setShareFriendList(List<FriendInfo> shareFriendList) {
        this.shareFriendList = shareFriendList;
    }

    public void setShareCameraList(List<FriendShareCameraInfo> shareCameraList) {
        this.shareCameraList = shareCameraList;
    }

    public void setShareDeviceList(List<FriendShareDeviceInfo> shareDeviceList) {
        this.shareDeviceList = shareDeviceList;
    }
}
