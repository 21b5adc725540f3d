package com.elvoro.iVMS.business.liveview.fisheyemounttype;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import unnamed.FishEyeMountHelper;

/** Fisheye mount type of local channels: the display (mount) mode kept on the device, 3 when none is known. */
public class FishEyeMountBusiness implements FishEyeMountHelper {

    public static final int MOUNT_TYPE_NONE = 3;

    private static final FishEyeMountBusiness INSTANCE = new FishEyeMountBusiness();

    public static FishEyeMountBusiness getInstance() {
        return INSTANCE;
    }

    @Override
    public int getMountType(LocalDevice device, LocalChannel channel) {
        if (device == null || channel == null) {
            return MOUNT_TYPE_NONE;
        }
        return device.displayMode;
    }
}
