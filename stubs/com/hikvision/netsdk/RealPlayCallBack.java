// Stand-in for the native network SDK, which can't be had here: where a live view hands its stream.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    /** dataType 1 is the stream header, 2 stream data. */
    void fRealDataCallBack(int realHandle, int dataType, byte[] data, int size);
}
