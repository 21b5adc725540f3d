package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * The segment a playback runs: its start and end, and the device file or cloud file it
 * plays, with that file's index in its list.
 */
public class RemotePlayBackFile {
    /** Start time of the playback. */
    public Calendar startTime;
    /** End time of the playback. */
    public Calendar endTime;
    /** The device record file, or null. */
    public RemoteFileInfo remoteFile;
    /** The cloud file, or null. */
    public CloudFile cloudFile;
    /** Index of the file in its list. */
    public int fileIndex;
}
