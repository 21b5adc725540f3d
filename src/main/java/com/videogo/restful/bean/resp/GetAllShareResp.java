package com.videogo.restful.bean.resp;

import java.util.List;

/**
 * All shares of one camera: the WeChat shares, the invitations and the square share.
 */
public class GetAllShareResp {
    private List<ShareCameraItem> weixinShares;
    private List<InviteInfo> inviteInfos;
    private SquareCameraInfo squareCamera;

    public void setWeixinShares(List<ShareCameraItem> weixinShares) {
        this.weixinShares = weixinShares;
    }

    public void setInviteInfos(List<InviteInfo> inviteInfos) {
        this.inviteInfos = inviteInfos;
    }

    public void setSquareCamera(SquareCameraInfo squareCamera) {
        this.squareCamera = squareCamera;
    }
}
