// Stand-in for the native stream SDK, which can't be had here: the parameters of one stream.
package com.ez.stream;

public class InitParam {
    public int iStreamType;
    public int iStreamSource;
    public int iStreamInhibit;
    public int iStreamTimeOut;
    public int iChannelNumber;
    public int iChannelCount;
    public int iClnType;
    public int iNetSDKUserId = -1;
    public int iNetSDKChannelNumber;
    public int iP2PVersion;
    public int iPlaybackSpeed;
    public int iCloudServerPort;
    public String szCloudServerIP;
    public String szClientSession;
    public String szDevSerial;
    public String szFileID;
    public String szHardwareCode;
    public String szLid;
    public String szPermanetkey;
    public String szStartTime;
    public String szStopTime;
}
