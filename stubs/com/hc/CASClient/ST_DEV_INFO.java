// Stand-in for the native CAS client SDK, which can't be had here: a device's serial and operation code.
package com.hc.CASClient;

public class ST_DEV_INFO {
    public String szDevSerial = "";
    public String szOperationCode = "";
    public String szKey = "";
    public int enEncryptType;
}
