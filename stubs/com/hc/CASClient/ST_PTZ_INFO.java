// Stand-in for the native CAS client SDK, which can't be had here: a PTZ command.
package com.hc.CASClient;

public class ST_PTZ_INFO {
    public int iChannel;
    public int iPresetIndex;
    public int iSpeed;
    public String szAction = "";
    public String szCommand = "";
}
