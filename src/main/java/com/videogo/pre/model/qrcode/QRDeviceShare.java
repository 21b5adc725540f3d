package com.videogo.pre.model.qrcode;

/**
 * Content of the device-share QR code: u is the temporary user id the code carries.
 */
public class QRDeviceShare {
    public String u;
}
