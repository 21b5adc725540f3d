package com.videogo.camera;

import com.mobile.streamconfig.Resolution;

/** What a channel can stream: whether it has a sub stream, and the resolutions of each stream. */
public class ChannelAbility {

    public boolean supportSubStream;
    public Resolution[] mainResolutions = new Resolution[0];
    public Resolution[] subResolutions = new Resolution[0];

    public Resolution[] getMainResolutions() {
        return mainResolutions;
    }

    public Resolution[] getSubResolutions() {
        return subResolutions;
    }
}
