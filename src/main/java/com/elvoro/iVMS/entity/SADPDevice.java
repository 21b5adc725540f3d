/*
 * Holds what SADP discovery reported for one LAN device: serial, IPv4 and IPv6 settings, MAC,
 * software version, type, activation and two ports. Every field is public and has a setter, but
 * only serial, IPv4 address, MAC, software version, type and port have getters, so the others are
 * read from the fields.
 */
package com.elvoro.iVMS.entity;

/**
 * A device found on the local network by SADP discovery.
 */
public class SADPDevice {

    public String serialNo;

    public String ipv4Address;

    public String ipv4Gateway;

    public String subnetMask;

    public String ipv6Address;

    public String ipv6Gateway;

    /**
     * Java bytes are signed, so a prefix length above 127 reads back negative; for example, 128 is
     * stored as -128.
     */
    public byte ipv6MaskLen;

    /**
     * Kept as the raw byte passed to setDhcpEnabled, with no conversion to a boolean here.
     */
    public byte dhcpEnabled;

    public String mac;

    public String softwareVersion;

    public String deviceType;

    public boolean activated;

    public int port;

    /**
     * Kept apart from port, and it has no getter.
     */
    public int httpPort;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getIpv4Address() {
        return ipv4Address;
    }

    public void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    public void setIpv4Gateway(String ipv4Gateway) {
        this.ipv4Gateway = ipv4Gateway;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setIpv6Gateway(String ipv6Gateway) {
        this.ipv6Gateway = ipv6Gateway;
    }

    public void setIpv6MaskLen(byte ipv6MaskLen) {
        this.ipv6MaskLen = ipv6MaskLen;
    }

    public void setDhcpEnabled(byte dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }
}
