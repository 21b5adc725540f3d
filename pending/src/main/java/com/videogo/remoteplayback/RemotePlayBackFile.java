package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * The segment a playback runs: its start and end, and the device file (c) or cloud file (d) it
 * plays, with that file's index in its list (e).
 */
public class RemotePlayBackFile {
    /** Start time of the playback. */
    public Calendar a;
    /** End time of the playback. */
    public Calendar b;
    /** The device record file, or null. */
    public RemoteFileInfo c;
    /** The cloud file, or null. */
    public CloudFile d;
    /** Index of the file in its list. */
    public int e;
}
