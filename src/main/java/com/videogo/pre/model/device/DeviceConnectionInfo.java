/*
 * Persists a device's connection addresses as a Realm object keyed by serial and also keeps an
 * in-memory map from serial to the most recently built instance. Building from a DeviceInfoEx
 * copies the cas, local and device addresses into stored fields, keeps a private copy of the whole
 * DeviceInfoEx in a transient field, and registers the instance in the map.
 * getDeviceInfoEx(serial) later hands back a fresh copy of that kept device, and compare tells
 * whether a device's current addresses still match the stored ones. Accessors go through
 * realmGet$/realmSet$ so a Realm proxy can serve them from storage.
 */
package com.videogo.pre.model.device;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import unnamed.DeviceConnectionInfoRealmProxyInterface;

/**
 * The connection details of an online device, kept by serial so that a later start can restore
 * its preconnect state without asking the server again.
 */
@RealmClass
public class DeviceConnectionInfo implements RealmModel, DeviceConnectionInfoRealmProxyInterface {

    /**
     * Shared by all threads; every read and write locks on the map itself. A later construction
     * with the same serial replaces the earlier entry, and clearCache empties it.
     */
    private static final Map<String, DeviceConnectionInfo> cache = new HashMap<>();

    /**
     * Primary key, so storage holds at most one row per serial.
     */
    @PrimaryKey
    String deviceSerial;

    int supportChannelNum;

    String vtmIp;

    String vtmDomain;

    int vtmPort;

    String localIp;

    int localStreamPort;

    int localCmdPort;

    String deviceIp;

    int devicePort;

    int cmdPort;

    String casIp;

    int casPort;

    String supportExt;

    String ezDeviceCapability;

    EZStreamDeviceInfo ezStreamDeviceInfo;

    int p2pKeyVersion;

    String p2pLinkKey;

    /**
     * Transient, so it is not stored: an instance read back from storage or made with the
     * no-argument constructor has it null.
     */
    private transient DeviceInfoEx deviceInfoEx;

    public DeviceConnectionInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public DeviceConnectionInfo(DeviceInfoEx deviceInfoEx) {
        this();
        this.deviceSerial = deviceInfoEx.getDeviceSerial();
        this.casIp = deviceInfoEx.getCasIp();
        this.casPort = deviceInfoEx.getCasPort();
        this.localIp = deviceInfoEx.getLocalIp();
        this.localCmdPort = deviceInfoEx.getLocalCmdPort();
        this.deviceIp = deviceInfoEx.getDeviceIp();
        this.devicePort = deviceInfoEx.getDevicePort();
        this.cmdPort = deviceInfoEx.getCmdPort();
        // The device is kept in a new DeviceInfoEx rather than the caller's instance. The
        // preconnect mode and the two pre-play flags are set explicitly after copy, and
        // getDeviceInfoEx repeats those same three steps, so a field added here must be added
        // there too.
        this.deviceInfoEx = new DeviceInfoEx();
        this.deviceInfoEx.copy(deviceInfoEx);
        this.deviceInfoEx.setPreconnectMode(deviceInfoEx.getPreconnectMode());
        this.deviceInfoEx.setPreRealPlayed(deviceInfoEx.preRealPlayed);
        this.deviceInfoEx.p2pPreRealPlay = deviceInfoEx.p2pPreRealPlay;
        // Registered only once every field is set; the lock makes those writes visible to a thread
        // that later reads the entry.
        synchronized (cache) {
            cache.put(deviceSerial, this);
        }
    }

    /** The device last kept for serial, or null. */
    public static DeviceInfoEx getDeviceInfoEx(String serial) {
        // The lock is held only for the lookup, and the copy is built outside it. An unknown
        // serial gives null, unlike the instance method, which never returns null.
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
        // Always returns a new DeviceInfoEx, so callers can change it without touching the kept
        // one. When nothing is kept, as for an instance loaded from storage, the result is a blank
        // DeviceInfoEx, not null.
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
        // Serials and IPs are compared with Utils.isEqual, ports with ==. The vtm, stream-port,
        // p2p and capability fields are not tested, so a device whose only change lies among them
        // still compares equal. Reads go through realmGet$ so that a stored proxy is compared by
        // its stored values.
        return Utils.isEqual(realmGet$deviceSerial(), deviceInfoEx.getDeviceSerial())
                && Utils.isEqual(realmGet$casIp(), deviceInfoEx.getCasIp()) && realmGet$casPort() == deviceInfoEx.getCasPort()
                && Utils.isEqual(realmGet$localIp(), deviceInfoEx.getLocalIp()) && realmGet$localCmdPort() == deviceInfoEx.getLocalCmdPort()
                && Utils.isEqual(realmGet$deviceIp(), deviceInfoEx.getDeviceIp()) && realmGet$devicePort() == deviceInfoEx.getDevicePort()
                && realmGet$cmdPort() == deviceInfoEx.getCmdPort();
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public EZStreamDeviceInfo getEzStreamDeviceInfo() {
        return realmGet$ezStreamDeviceInfo();
    }

    public void setEzStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo) {
        realmSet$ezStreamDeviceInfo(ezStreamDeviceInfo);
    }

    /**
     * Plain field accessors for an unmanaged instance; a Realm proxy overrides each of these.
     */
    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }

    @Override
    public int realmGet$supportChannelNum() {
        return supportChannelNum;
    }

    @Override
    public void realmSet$supportChannelNum(int value) {
        this.supportChannelNum = value;
    }

    @Override
    public String realmGet$vtmIp() {
        return vtmIp;
    }

    @Override
    public void realmSet$vtmIp(String value) {
        this.vtmIp = value;
    }

    @Override
    public String realmGet$vtmDomain() {
        return vtmDomain;
    }

    @Override
    public void realmSet$vtmDomain(String value) {
        this.vtmDomain = value;
    }

    @Override
    public int realmGet$vtmPort() {
        return vtmPort;
    }

    @Override
    public void realmSet$vtmPort(int value) {
        this.vtmPort = value;
    }

    @Override
    public String realmGet$localIp() {
        return localIp;
    }

    @Override
    public void realmSet$localIp(String value) {
        this.localIp = value;
    }

    @Override
    public int realmGet$localStreamPort() {
        return localStreamPort;
    }

    @Override
    public void realmSet$localStreamPort(int value) {
        this.localStreamPort = value;
    }

    @Override
    public int realmGet$localCmdPort() {
        return localCmdPort;
    }

    @Override
    public void realmSet$localCmdPort(int value) {
        this.localCmdPort = value;
    }

    @Override
    public String realmGet$deviceIp() {
        return deviceIp;
    }

    @Override
    public void realmSet$deviceIp(String value) {
        this.deviceIp = value;
    }

    @Override
    public int realmGet$devicePort() {
        return devicePort;
    }

    @Override
    public void realmSet$devicePort(int value) {
        this.devicePort = value;
    }

    @Override
    public int realmGet$cmdPort() {
        return cmdPort;
    }

    @Override
    public void realmSet$cmdPort(int value) {
        this.cmdPort = value;
    }

    @Override
    public String realmGet$casIp() {
        return casIp;
    }

    @Override
    public void realmSet$casIp(String value) {
        this.casIp = value;
    }

    @Override
    public int realmGet$casPort() {
        return casPort;
    }

    @Override
    public void realmSet$casPort(int value) {
        this.casPort = value;
    }

    @Override
    public String realmGet$supportExt() {
        return supportExt;
    }

    @Override
    public void realmSet$supportExt(String value) {
        this.supportExt = value;
    }

    @Override
    public String realmGet$ezDeviceCapability() {
        return ezDeviceCapability;
    }

    @Override
    public void realmSet$ezDeviceCapability(String value) {
        this.ezDeviceCapability = value;
    }

    @Override
    public EZStreamDeviceInfo realmGet$ezStreamDeviceInfo() {
        return ezStreamDeviceInfo;
    }

    @Override
    public void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo value) {
        this.ezStreamDeviceInfo = value;
    }

    @Override
    public int realmGet$p2pKeyVersion() {
        return p2pKeyVersion;
    }

    @Override
    public void realmSet$p2pKeyVersion(int value) {
        this.p2pKeyVersion = value;
    }

    @Override
    public String realmGet$p2pLinkKey() {
        return p2pLinkKey;
    }

    @Override
    public void realmSet$p2pLinkKey(String value) {
        this.p2pLinkKey = value;
    }
}
