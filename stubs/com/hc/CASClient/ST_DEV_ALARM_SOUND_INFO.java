// Stand-in for the native CAS client SDK, which can't be had here: an alarm sound setting.
package com.hc.CASClient;

public class ST_DEV_ALARM_SOUND_INFO {
    public int iEnable;
    public int iSoundType;
    public String szRes = "";
}
