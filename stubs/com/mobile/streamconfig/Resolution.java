// Stand-in for the stream-configuration library, which can't be had here: one resolution and the bitrates and frame rates it allows.
package com.mobile.streamconfig;

public class Resolution {
    private final int index;
    private final String name;
    private final Bitrate[] bitrates;
    private final FrameRate[] frameRates;

    public Resolution(int index, String name, Bitrate[] bitrates, FrameRate[] frameRates) {
        this.index = index;
        this.name = name;
        this.bitrates = bitrates.clone();
        this.frameRates = frameRates.clone();
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public Bitrate[] getBitrates() {
        return bitrates.clone();
    }

    public FrameRate[] getFrameRates() {
        return frameRates.clone();
    }
}
