package com.videogo.smack.packet;

/**
 * The library's packet, as the push packets the app receives extend it.
 */
public abstract class Packet extends org.jivesoftware.smack.packet.Packet {

    /** The packet's id, as the library keeps it. */
    public String getId() {
        return getPacketID();
    }
}
