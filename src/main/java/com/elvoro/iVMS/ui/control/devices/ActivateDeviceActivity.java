package com.elvoro.iVMS.ui.control.devices;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * Activates the local device shown by LocalDeviceInfoActivity; the rest is the device-add flow's
 * activation screen.
 */
public class ActivateDeviceActivity extends com.hikvision.hikconnect.devicemgt.LocalActivate.ActivateDeviceActivity {

    @Override
    protected LocalDevice currentDevice() {
        return LocalDeviceInfoActivity.currentDevice;
    }
}
