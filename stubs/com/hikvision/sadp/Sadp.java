// Stand-in for the native SADP device-discovery SDK, which can't be had here: a search reports the devices the device stand-in puts on its LAN.
package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Sadp {
    public static final int SADP_NOT_START = 2004;
    public static final int SADP_DEVICE_NOT_FOUND = 2011;
    public static final int SADP_PASSWORD_ERROR = 2015;
    public static final int SET_HCPLATFORM_STATUS = 8;
    public static final int SET_VERIFICATION_CODE = 9;

    private static Sadp instance;

    private final List<SADP_DEVICE_INFO> devices = new CopyOnWriteArrayList<>();
    private volatile DeviceFindCallBack callBack;
    private volatile int lastError;

    public static synchronized Sadp getInstance() {
        if (instance == null) {
            instance = new Sadp();
        }
        return instance;
    }

    /** The device stand-in puts its LAN devices here; a running search reports each one. */
    public void addDevice(SADP_DEVICE_INFO device) {
        devices.add(device);
        DeviceFindCallBack current = callBack;
        if (current != null) {
            current.fDeviceFindCallBack(device);
        }
    }

    /**
     * No network search is made in this stub: only devices given to addDevice are reported, all at
     * once on this call, whereas the real SADP finds devices by multicasting on the LAN.
     */
    public boolean SADP_Start_V30(DeviceFindCallBack findCallBack) {
        callBack = findCallBack;
        lastError = 0;
        SADP_SendInquiry();
        return true;
    }

    public boolean SADP_Stop() {
        callBack = null;
        return true;
    }

    public boolean SADP_Clearup() {
        return true;
    }

    public boolean SADP_SendInquiry() {
        DeviceFindCallBack current = callBack;
        if (current == null) {
            lastError = SADP_NOT_START;
            return false;
        }
        for (SADP_DEVICE_INFO device : devices) {
            current.fDeviceFindCallBack(device);
        }
        return true;
    }

    /**
     * The rule and filter are ignored in this stub, so every added device is still reported.
     */
    public boolean SADP_SetDeviceFilterRule(int rule, Object filter) {
        return true;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    /** Activates the device with that serial: 1 on success (as the app's callers check), 0 otherwise. */
    public int SADP_ActivateDevice(String serial, String password) {
        SADP_DEVICE_INFO device = find(serial);
        if (device == null || password == null || password.isEmpty()) {
            lastError = device == null ? SADP_DEVICE_NOT_FOUND : SADP_PASSWORD_ERROR;
            return 0;
        }
        device.byActivated = 0;
        lastError = 0;
        return 1;
    }

    public boolean SADP_SetDeviceConfig(String serial, int command, Object config, SADP_DEV_LOCK_INFO lockInfo) {
        SADP_DEVICE_INFO device = find(serial);
        if (device == null) {
            lastError = SADP_DEVICE_NOT_FOUND;
            return false;
        }
        if (command == SET_HCPLATFORM_STATUS && config instanceof SADP_HCPLATFORM_STATUS_INFO) {
            device.byEnableHCPlatform = ((SADP_HCPLATFORM_STATUS_INFO) config).byEnableHCPlatform;
        } else if (command == SET_VERIFICATION_CODE && config instanceof SADP_VERIFICATION_CODE_INFO) {
            device.byModifyVerificationCode = 1;
        }
        lastError = 0;
        return true;
    }

    private SADP_DEVICE_INFO find(String serial) {
        for (SADP_DEVICE_INFO device : devices) {
            if (new String(device.szSerialNO, StandardCharsets.UTF_8).trim().equals(serial)) {
                return device;
            }
        }
        return null;
    }
}
