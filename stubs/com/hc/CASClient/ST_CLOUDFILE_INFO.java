// Stand-in for the native CAS client SDK, which can't be had here: a cloud file to upload.
package com.hc.CASClient;

public class ST_CLOUDFILE_INFO {
    public int iFileType;
    public int iFrontType;
    public String szAuthorization = "";
    public String szClientSession = "";
    public String szFileID = "";
    public String szFileName = "";
    public String szTimestamp = "";
}
