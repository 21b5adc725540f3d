/*
 * Finds a device's related devices in the account's device list, the cameras of those devices, and
 * the device's own detectors. Camera lookup goes through the related-device search, so both follow
 * the same relation rules. findRelatedCameras turns a lookup failure into an empty list.
 */
package com.videogo.devicemgt;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraInfoManager;
import unnamed.DeviceManager;

/**
 * Devices, cameras and detectors related to one device, looked up in the account's device list:
 * a device is related when either one names the other as its related device.
 */
public final class RelatedDeviceInfoCtrl {

    private RelatedDeviceInfoCtrl() {
    }

    /**
     * A device is related when it names deviceSerial as its related device, or when this device
     * names it. For example, if A names B, asking for A or for B returns the other. Each device is
     * added at most once, and the device itself never is. When this device is not in the manager,
     * only the first rule can match. An empty serial gives an empty list.
     */
    public static List<DeviceInfoEx> getRelatedDevices(String deviceSerial) throws VideoGoNetSDKException {
        List<DeviceInfoEx> result = new ArrayList<DeviceInfoEx>();
        if (TextUtils.isEmpty(deviceSerial)) {
            return result;
        }
        DeviceInfoEx self = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        String ownRelated = self != null ? self.getRelatedDeviceSerial() : null;
        for (DeviceInfoEx device : DeviceManager.getInstance().getDeviceList()) {
            String serial = device.getDeviceSerial();
            if (deviceSerial.equals(serial)) {
                continue;
            }
            if (deviceSerial.equals(device.getRelatedDeviceSerial())
                    || (!TextUtils.isEmpty(ownRelated) && ownRelated.equals(serial))) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Joins the camera lists of all related devices in the order the devices were found; a device
     * with a null list adds nothing.
     */
    public static List<CameraInfoEx> getRelatedCameras(String deviceSerial) throws VideoGoNetSDKException {
        List<CameraInfoEx> result = new ArrayList<CameraInfoEx>();
        for (DeviceInfoEx device : getRelatedDevices(deviceSerial)) {
            List<CameraInfoEx> cameras = CameraInfoManager.getInstance().getDeviceCameraList(device.getDeviceSerial());
            if (cameras != null) {
                result.addAll(cameras);
            }
        }
        return result;
    }

    /**
     * Only the device's own peripheral list is copied, not those of related devices. An unknown
     * device or empty serial gives an empty list.
     */
    public static List<PeripheralInfo> getRelatedPeripherals(String deviceSerial) throws VideoGoNetSDKException {
        List<PeripheralInfo> result = new ArrayList<PeripheralInfo>();
        DeviceInfoEx device = TextUtils.isEmpty(deviceSerial) ? null : DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device != null && device.peripheralList != null) {
            result.addAll(device.peripheralList);
        }
        return result;
    }

    /** The related cameras, an empty list when the lookup fails. */
    public static List<CameraInfoEx> findRelatedCameras(String deviceSerial) {
        try {
            return getRelatedCameras(deviceSerial);
        } catch (VideoGoNetSDKException e) {
            return new ArrayList<CameraInfoEx>();
        }
    }
}
