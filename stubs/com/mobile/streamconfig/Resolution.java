// Stand-in for the stream-configuration library, which can't be had here: one resolution and the bitrates and frame rates it allows.
package com.mobile.streamconfig;

import java.util.ArrayList;
import java.util.List;

public class Resolution {
    private final int index;
    private final String name;
    private final List<Bitrate> bitrates;
    private final List<FrameRate> frameRates;

    public Resolution(int index, String name, List<Bitrate> bitrates, List<FrameRate> frameRates) {
        this.index = index;
        this.name = name;
        this.bitrates = new ArrayList<>(bitrates);
        this.frameRates = new ArrayList<>(frameRates);
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public List<Bitrate> getBitrates() {
        return bitrates;
    }

    public List<FrameRate> getFrameRates() {
        return frameRates;
    }
}
