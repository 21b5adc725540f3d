// Stand-in for the native network SDK, which can't be had here: where a playback hands its stream.
package com.hikvision.netsdk;

public interface PlaybackCallBack {
    /** dataType 1 is the stream header, 2 stream data. */
    void fPlayDataCallBack(int playHandle, int dataType, byte[] data, int size);
}
