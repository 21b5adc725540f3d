package com.elvoro.iVMS.database.bean;

/**
 * Database row of a local device; regMode holds the mode value of REG_MODE_TYPE_ENUM.
 */
public class DBLocalDevice {

    public long id;

    public String name;

    public int regMode;

    public String address;

    public int port;

    public int localPort;

    public String ddnsAddress;

    public String ddnsMarker;

    public String serverAddress;

    public int serverPort;

    public String deviceMarker;

    public String serialNo;

    public String userName;

    public String password;

    public String encryptionPassword;

    public int deviceType;

    public int streamType;

    public int displayMode;
}
