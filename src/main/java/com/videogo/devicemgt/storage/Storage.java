package com.videogo.devicemgt.storage;

/**
 * One disk or memory card of a device: status '0' normal, '1' error, '2' unformatted,
 * '3' formatting, '9' missing; formatProgress and percent in percent.
 */
public class Storage {
    public String id;
    public String index;
    public String name;
    public char status;
    public int formatProgress;
    public int percent;
}
