// Stand-in for the native CAS client SDK, which can't be had here: a cloud replay or download request.
package com.hc.CASClient;

public class ST_CLOUDREPLAY_INFO {
    public int iFileType;
    public int iFrontType;
    public int iPlayType;
    public int iStreamType;
    public String szAuthorization = "";
    public String szBeginTime = "";
    public String szEndTime = "";
    public String szCamera = "";
    public String szClientSession = "";
    public String szFileID = "";
    public String szOffsetTime = "";
    public String szTicketToken = "";
}
