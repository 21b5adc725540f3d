package com.videogo.device;

/** The card of the channels watched lately, as one item of the device list. */
public class RecentDeviceInfo {
}
