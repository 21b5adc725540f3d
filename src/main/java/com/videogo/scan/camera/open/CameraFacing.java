package com.videogo.scan.camera.open;

/** The side of the phone a camera looks out of. */
public enum CameraFacing {
    BACK,
    FRONT
}
