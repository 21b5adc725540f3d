// Stand-in for the native audio engine, which can't be had here: the codec settings of a stream.
package com.mediaplayer.audio;

public class AudioCodecParam {
    public int nCodecType;
    public int nBitWidth;
    public int nSampleRate;
    public int nChannel;
    public int nBitRate;
    public int nVolume;
}
