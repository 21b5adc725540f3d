package com.elvoro.iVMS.entity;

import com.hik.mobileutility.MobileUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One LAN device named by a multi-device QR code: what adding it as a local device needs.
 */
public class LocalDeviceQRCodeInfo implements Serializable {

    public String serialNo;
    public String address;
    public int port;
    public String userName;
    public String password;

    /** The devices of a scanned code; an empty list when the code names none. */
    public static List<LocalDeviceQRCodeInfo> switchToLocalDeviceQRCodeInfos(List<MobileUtility.QRDeviceInfo> devices) {
        List<LocalDeviceQRCodeInfo> list = new ArrayList<LocalDeviceQRCodeInfo>();
        if (devices == null) {
            return list;
        }
        for (MobileUtility.QRDeviceInfo device : devices) {
            LocalDeviceQRCodeInfo info = new LocalDeviceQRCodeInfo();
            info.serialNo = device.serial;
            info.address = device.ip;
            info.port = device.port;
            info.userName = device.userName;
            info.password = device.password;
            list.add(info);
        }
        return list;
    }

    /** A local device reached by its address, named after its serial. */
    public LocalDevice toLocalDevice() {
        LocalDevice device = new LocalDevice();
        device.name = serialNo;
        device.serialNo = serialNo;
        device.setAddress(address);
        device.setPort(port);
        device.setUserName(userName);
        device.setPassword(password);
        return device;
    }
}
