package com.videogo.smack;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.IQ;

/**
 * The library's connection, with a keep-alive that reports its outcome.
 */
public class XMPPConnection extends org.jivesoftware.smack.XMPPConnection {
    public XMPPConnection(ConnectionConfiguration configuration) {
        super(configuration);
    }

    /** Sends an empty query to the server; a connection that is gone reports onClose. */
    public void sendKeepAlive(KeepAliveListener listener) {
        if (!isConnected()) {
            listener.onClose();
            return;
        }
        try {
            IQ ping = new IQ() {
                @Override
                public String getChildElementXML() {
                    return null;
                }
            };
            ping.setType(IQ.Type.GET);
            sendPacket(ping);
            listener.onSuccess();
        } catch (RuntimeException e) {
            listener.onError();
        }
    }
}
