package com.videogo.pyronix.bean;

/** What the phone keeps of an alarm panel the user signed in to: its device id. */
public class PyroLocalInfo {
    public String deviceId;
}
