// Stand-in for the stream-configuration library, which can't be had here: one bitrate choice.
package com.mobile.streamconfig;

public class Bitrate {
    private final int index;
    private final String name;

    public Bitrate(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
