package com.elvoro.iVMS.database.bean;

/**
 * Database row of one channel in a favourite group.
 */
public class DBFavoriteItem {

    public long favoriteId;

    public String resourceName;

    public int itemType;

    public long deviceId;

    public int channelNo;

    public int channelType;

    public int state;
}
