/*
 * Keeps a resolution, frame rate and bitrate index for each of two streams (0 main, 1 sub), plus a
 * current stream type that picks which slot the index getters read. The per-type getters wrap a
 * stored index in a new Resolution, FrameRate or Bitrate object, and return null for an unset slot
 * or a type outside 0..1. The setters silently ignore such types. copy() gives a snapshot whose
 * arrays are separate from this one's.
 */
package com.videogo.camera;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * The resolution, frame rate and bitrate chosen for each stream of a channel (0 main, 1 sub), by index.
 * a/b/c(type) read them, a/b/c(type, index) set them; a() is a copy to restore them from.
 */
public class ChannelCompress {

    private static final int TYPES = 2;

    private int streamType;
    /**
     * -1 marks a slot with no choice yet; the per-type getters turn it into null, while the index
     * getters return -1 as is.
     */
    private final int[] resolution = {-1, -1};
    private final int[] frameRate = {-1, -1};
    private final int[] bitrate = {-1, -1};

    private static boolean valid(int type) {
        return type >= 0 && type < TYPES;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public Resolution getResolution(int type) {
        if (!valid(type) || resolution[type] < 0) {
            return null;
        }
        // The index serves as both value and name, with empty bitrate and frame rate lists, so
        // index 3 gives Resolution(3, "3", ...).
        return new Resolution(resolution[type], String.valueOf(resolution[type]), new Bitrate[0], new FrameRate[0]);
    }

    public FrameRate getFrameRate(int type) {
        return valid(type) && frameRate[type] >= 0 ? new FrameRate(frameRate[type], String.valueOf(frameRate[type])) : null;
    }

    public Bitrate getBitrate(int type) {
        return valid(type) && bitrate[type] >= 0 ? new Bitrate(bitrate[type], String.valueOf(bitrate[type])) : null;
    }

    public void setResolution(int type, int index) {
        if (valid(type)) {
            resolution[type] = index;
        }
    }

    public void setFrameRate(int type, int index) {
        if (valid(type)) {
            frameRate[type] = index;
        }
    }

    public void setBitrate(int type, int index) {
        if (valid(type)) {
            bitrate[type] = index;
        }
    }

    /**
     * A streamType outside 0..1 falls back to the main stream, so streamType 7 reads
     * resolution[0].
     */
    public int getResolutionIndex() {
        return resolution[valid(streamType) ? streamType : 0];
    }

    public int getFrameRateIndex() {
        return frameRate[valid(streamType) ? streamType : 0];
    }

    public int getBitrateIndex() {
        return bitrate[valid(streamType) ? streamType : 0];
    }

    /**
     * This is the index as text, so an unset bitrate gives "-1".
     */
    public String getBitrateName() {
        return String.valueOf(getBitrateIndex());
    }

    /** A copy of the settings. */
    public ChannelCompress copy() {
        ChannelCompress copy = new ChannelCompress();
        copy.streamType = streamType;
        // The arrays are final, so they are copied element by element; later setters on either
        // object leave the other unchanged.
        System.arraycopy(resolution, 0, copy.resolution, 0, TYPES);
        System.arraycopy(frameRate, 0, copy.frameRate, 0, TYPES);
        System.arraycopy(bitrate, 0, copy.bitrate, 0, TYPES);
        return copy;
    }
}
