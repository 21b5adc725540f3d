// Stand-in for the native CAS client SDK, which can't be had here: a display command.
package com.hc.CASClient;

public class ST_DISPLAY_INFO {
    public int iChannel;
    public String szCommand = "";
    public String szRes = "";
}
