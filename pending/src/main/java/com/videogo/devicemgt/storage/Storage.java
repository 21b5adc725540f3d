package com.videogo.devicemgt.storage;

/**
 * One disk (or memory card) of a device: its id and index (decimal text, 1-based), name, state character
 * ('0' normal, '1' unformatted, '2' faulty, '3' formatting) and the progress of a format (0-100).
 */
public class Storage {

    public String id;
    public String index;
    public String name;
    public char status = '0';
    public int formatProgress;
    /** Space used, in percent. */
    public int percent;
}
