package com.elvoro.iVMS.database.bean;

/**
 * Database row of a local channel. convertStream holds "width,height,bitrate" or nothing.
 */
public class DBLocalChannel {

    public long deviceId;

    public int channelType;

    public int channelNo;

    public String name;

    public boolean enabled;

    public int streamType;

    public int recordType;

    public String convertStream;
}
