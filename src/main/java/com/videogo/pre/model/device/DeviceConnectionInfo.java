package com.videogo.pre.model.device;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The connection details of an online device, kept by serial so that a later start can restore
 * its preconnect state without asking the server again.
 */
@RealmClass
public class DeviceConnectionInfo implements RealmModel {

    private static final Map<String, DeviceConnectionInfo> cache = new HashMap<>();

    @PrimaryKey
    String deviceSerial;

    String casIp;

    int casPort;

    String localIp;

    int localCmdPort;

    String deviceIp;

    int devicePort;

    int cmdPort;

    EZStreamDeviceInfo ezStreamDeviceInfo;

    private transient DeviceInfoEx deviceInfoEx;

    public DeviceConnectionInfo() {
    }

    public DeviceConnectionInfo(DeviceInfoEx deviceInfoEx) {
        this.deviceSerial = deviceInfoEx.I();
        this.casIp = deviceInfoEx.getCasIp();
        this.casPort = deviceInfoEx.getCasPort();
        this.localIp = deviceInfoEx.getLocalIp();
        this.localCmdPort = deviceInfoEx.getLocalCmdPort();
        this.deviceIp = deviceInfoEx.getDeviceIp();
        this.devicePort = deviceInfoEx.getDevicePort();
        this.cmdPort = deviceInfoEx.getCmdPort();
        this.deviceInfoEx = new DeviceInfoEx();
        this.deviceInfoEx.copy(deviceInfoEx);
        this.deviceInfoEx.setPreconnectMode(deviceInfoEx.getPreconnectMode());
        this.deviceInfoEx.setPreRealPlayed(deviceInfoEx.preRealPlayed);
        this.deviceInfoEx.p2pPreRealPlay = deviceInfoEx.p2pPreRealPlay;
        synchronized (cache) {
            cache.put(deviceSerial, this);
        }
    }

    /** The device last kept for serial, or null. */
    public static DeviceInfoEx getDeviceInfoEx(String serial) {
        DeviceConnectionInfo info;
        synchronized (cache) {
            info = cache.get(serial);
        }
        return info != null ? info.getDeviceInfoEx() : null;
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public DeviceInfoEx getDeviceInfoEx() {
        DeviceInfoEx result = new DeviceInfoEx();
        if (deviceInfoEx != null) {
            result.copy(deviceInfoEx);
            result.setPreconnectMode(deviceInfoEx.getPreconnectMode());
            result.setPreRealPlayed(deviceInfoEx.preRealPlayed);
            result.p2pPreRealPlay = deviceInfoEx.p2pPreRealPlay;
        }
        return result;
    }

    /** True when the kept addresses still match those of deviceInfoEx. */
    public boolean compare(DeviceInfoEx deviceInfoEx) {
        return Utils.b(deviceSerial, deviceInfoEx.I())
                && Utils.b(casIp, deviceInfoEx.getCasIp()) && casPort == deviceInfoEx.getCasPort()
                && Utils.b(localIp, deviceInfoEx.getLocalIp()) && localCmdPort == deviceInfoEx.getLocalCmdPort()
                && Utils.b(deviceIp, deviceInfoEx.getDeviceIp()) && devicePort == deviceInfoEx.getDevicePort()
                && cmdPort == deviceInfoEx.getCmdPort();
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public EZStreamDeviceInfo getEzStreamDeviceInfo() {
        return ezStreamDeviceInfo;
    }

    public void setEzStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo) {
        this.ezStreamDeviceInfo = ezStreamDeviceInfo;
    }
}
