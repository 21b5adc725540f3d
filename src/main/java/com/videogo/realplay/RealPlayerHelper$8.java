package com.videogo.realplay;

import android.content.res.Resources;

import com.videogo.exception.BaseException;

import unnamed.LocalInfo;
import unnamed.RealPlayManager;

/**
 * The record task of RealPlayerHelper: starts recording under the storage folder and sends 107
 * with the clip's thumbnail path (the picture shown after the recording), or 108 with the error
 * code, to the manager's handler.
 */
public final class RealPlayerHelper$8 implements Runnable {
    final RealPlayerHelper helper;
    final RealPlayManager player;
    final Resources resources;

    public RealPlayerHelper$8(RealPlayerHelper helper, RealPlayManager player, Resources resources) {
        this.helper = helper;
        this.player = player;
        this.resources = resources;
    }

    @Override
    public final void run() {
        try {
            String[] paths = player.recordVideo(LocalInfo.getInstance().storageDir, resources, 90);
            RealPlayerHelper.send(player.handler, 107, 0, paths[1]);
        } catch (BaseException e) {
            RealPlayerHelper.send(player.handler, 108, e.getErrorCode(), null);
        }
    }
}
