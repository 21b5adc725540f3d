package com.hikvision.hikconnect.pre.alarmhost.activity;

/**
 * Posted when a camera linked to an alarm host was renamed: every listed camera with cameraId takes
 * cameraName.
 */
public class UpdateCameraListEvent {

    public final String cameraId;

    public final String cameraName;

    public UpdateCameraListEvent(String cameraId, String cameraName) {
        this.cameraId = cameraId;
        this.cameraName = cameraName;
    }
}
