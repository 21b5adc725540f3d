package com.videogo.smack;

import com.videogo.smack.packet.Packet;

/**
 * Told of each push packet the connection receives.
 */
public interface PacketListener {
    void processPacket(Packet packet);
}
