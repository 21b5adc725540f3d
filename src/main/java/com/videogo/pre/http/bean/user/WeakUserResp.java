package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.util.List;

/**
 * Body of the guest (weak) user requests: whether guest users are open in the area, and the guest
 * users of a camera.
 */
public class WeakUserResp extends BaseResp {
    public boolean open;
    public List<WeakCameraUser> weakUsers;
}
