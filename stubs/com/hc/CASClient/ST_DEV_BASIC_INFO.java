// Stand-in for the native CAS client SDK, which can't be had here: a device's basic info.
package com.hc.CASClient;

public class ST_DEV_BASIC_INFO {
    public String szDevSerial = "";
}
