package com.videogo.pre.model.device.doorbell;

import java.io.Serializable;

/**
 * Who calls on a door station: the kind of calling device and its zone, building and unit, and
 * how many locks it can open.
 */
public class CallerInfo implements Serializable {
    public int devType;
    public int zoneNo;
    public int buildingNo;
    public int unitNo;
    private int lockNum;

    public int getLockNum() {
        return lockNum;
    }
}
