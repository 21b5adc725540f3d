package com.videogo.pre.http.bean.isapi.niko;

/**
 * Body of the mute control request of a door station.
 */
public class MuteParams {
}
