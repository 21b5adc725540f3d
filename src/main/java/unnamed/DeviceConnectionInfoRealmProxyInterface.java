/*
 * Declares one realmGet$/realmSet$ pair per stored field of a device's connection record: its
 * serial, the VTM, CAS, local and device addresses with their ports, the extension and capability
 * strings, the nested stream info and the P2P key data. Each field is a String or int, except one,
 * and a getter and its setter always share the field's name and type.
 */
package unnamed;

import com.videogo.pre.model.device.EZStreamDeviceInfo;

/**
 * The field accessors of DeviceConnectionInfoRealmProxy, by which the proxy reads and writes each column.
 */
public interface DeviceConnectionInfoRealmProxyInterface {
    public String realmGet$deviceSerial();
    public void realmSet$deviceSerial(String value);
    public int realmGet$supportChannelNum();
    public void realmSet$supportChannelNum(int value);
    public String realmGet$vtmIp();
    public void realmSet$vtmIp(String value);
    public String realmGet$vtmDomain();
    public void realmSet$vtmDomain(String value);
    public int realmGet$vtmPort();
    public void realmSet$vtmPort(int value);
    public String realmGet$localIp();
    public void realmSet$localIp(String value);
    public int realmGet$localStreamPort();
    public void realmSet$localStreamPort(int value);
    public int realmGet$localCmdPort();
    public void realmSet$localCmdPort(int value);
    public String realmGet$deviceIp();
    public void realmSet$deviceIp(String value);
    public int realmGet$devicePort();
    public void realmSet$devicePort(int value);
    public int realmGet$cmdPort();
    public void realmSet$cmdPort(int value);
    public String realmGet$casIp();
    public void realmSet$casIp(String value);
    public int realmGet$casPort();
    public void realmSet$casPort(int value);
    public String realmGet$supportExt();
    public void realmSet$supportExt(String value);
    public String realmGet$ezDeviceCapability();
    public void realmSet$ezDeviceCapability(String value);
    /**
     * This is the one pair typed with another model class instead of a String or int, so it reads
     * and writes a nested object and not a plain column value.
     */
    public EZStreamDeviceInfo realmGet$ezStreamDeviceInfo();
    public void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo value);
    public int realmGet$p2pKeyVersion();
    public void realmSet$p2pKeyVersion(int value);
    public String realmGet$p2pLinkKey();
    public void realmSet$p2pLinkKey(String value);
}
