// Stand-in for the native CAS client SDK, which can't be had here: a device's FTP account.
package com.hc.CASClient;

public class ST_DEV_FTP_INFO {
    public String szFtpIP = "";
    public int iFtpPort;
    public String szUserName = "";
    public String szPassword = "";
}
