/*
 * Receives connection events from the connection that XmppManager holds, logging each one. Only a
 * close caused by an error acts: it disconnects the connection if it still reports connected, then
 * asks the manager to start reconnecting.
 */
package unnamed;

import android.util.Log;

import com.videogo.smack.ConnectionListener;

/**
 * Watches the push (XMPP) connection: when it closes on an error the manager reconnects.
 */
public class XmppConnectionListener implements ConnectionListener {

    private static final String TAG = "XmppConnectionListener";

    private final XmppManager xmppManager;

    public XmppConnectionListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void connectionClosed() {
        Log.d(TAG, "connectionClosed()...");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.d(TAG, "connectionClosedOnError()...", e);
        if (xmppManager.connection != null && xmppManager.connection.isConnected()) {
            xmppManager.connection.disconnect();
        }
        // A normal close in connectionClosed starts no reconnection; only this path does.
        xmppManager.startReconnection();
    }

    @Override
    public void reconnectingIn(int seconds) {
        Log.d(TAG, "reconnectingIn(" + seconds + ")...");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.d(TAG, "reconnectionFailed()...", e);
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d(TAG, "reconnectionSuccessful()...");
    }
}
