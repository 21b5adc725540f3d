package com.videogo.alarm;

/** The kind of a push message: messageType (1 alarm, 2 leave message, 3 call, 4 share) and its subtype. */
public class BaseMessageInfo {
    public int messageType;
    public int messageSubType;
}
