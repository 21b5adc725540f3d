package com.videogo.restful.bean.resp;

/**
 * The device and camera of an accepted invitation.
 */
public class DeviceCameraInfo {
    private DeviceItem deviceItem;
    private CameraItem cameraItem;

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public void setCameraItem(CameraItem cameraItem) {
        this.cameraItem = cameraItem;
    }
}
