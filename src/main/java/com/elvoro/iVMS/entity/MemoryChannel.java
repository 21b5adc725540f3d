package com.elvoro.iVMS.entity;

/**
 * A channel kept in memory (favourites, screens): which device and channel it points at and where
 * that device comes from (sourceType 1: cloud device by serial; otherwise a local device by id).
 */
public class MemoryChannel {

    public int sourceType;

    public long deviceId;

    public long deviceDbId;

    public String deviceSerial;

    public String resourceName;

    public int channelNo;

    public int channelType;

    public int itemType;

    public int index;

    /**
     * sourceType is also the itemType readers check (1: cloud); index is the channel's position on
     * its screen, -1 when it has none.
     */
    public MemoryChannel(int sourceType, long deviceId, String deviceSerial, int channelNo, int channelType, int index) {
        this.sourceType = sourceType;
        this.deviceId = deviceId;
        this.deviceDbId = deviceId;
        this.deviceSerial = deviceSerial;
        this.resourceName = deviceSerial;
        this.channelNo = channelNo;
        this.channelType = channelType;
        this.itemType = sourceType;
        this.index = index;
    }
}
