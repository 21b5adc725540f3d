// Stand-in for the native CAS client SDK, which can't be had here: a record search by month.
package com.hc.CASClient;

public class ST_SEARCH_RECORD_INFO {
    public String szDevSerial = "";
    public int iChannelNo;
    public int iYear;
    public int iMonth;
    public int iRecordType;
    public int iSearchType;
    public String szStartTime = "";
    public String szStopTime = "";
    public String szRes = "";
}
