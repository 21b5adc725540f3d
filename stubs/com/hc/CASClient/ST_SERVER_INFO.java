// Stand-in for the native CAS client SDK, which can't be had here: a CAS server address.
package com.hc.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP = "";
    public int nServerPort;
}
