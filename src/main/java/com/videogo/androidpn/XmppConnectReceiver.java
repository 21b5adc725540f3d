/*
 * Handles two broadcasts. A reconnect request schedules a login attempt on the main thread after a
 * back-off wait. A login report resets that wait once the manager is authenticated. register
 * creates a single instance on the application context and keeps it in a static field, so it
 * outlives the calling screen. DelayTime keeps its try count across broadcasts, so the waits grow
 * from one request to the next.
 */
package com.videogo.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.videogo.util.LogUtil;

import unnamed.XmppManager;

/** Receives the login and reconnect requests of the push client and hands them to its XmppManager. */
public class XmppConnectReceiver extends BroadcastReceiver {

    private static final String TAG = "XmppConnectReceiver";
    public static final String ACTION_LOGIN = "org.androidpn.client.ANDROIDPN_ACTION_LOGIN";
    public static final String ACTION_RECONNECT = "org.androidpn.client.ANDROIDPN_ACTION_RECONNECT";

    private static XmppConnectReceiver receiver;

    /** The wait before the next reconnection: 10 s, growing with each try up to 10 min. */
    public static class DelayTime {
        private static int tries;

        public static synchronized void setTries(int count) {
            tries = count;
        }

        static synchronized long next() {
            // Traced: tries 0 to 7 wait 10 s, tries 8 to 13 wait 60 s, and 14 onward wait 600 s.
            // The count rises after each call, so the first eight reconnects each wait 10 s.
            long delay = tries > 13 ? 600 : tries > 7 ? 60 : 10;
            tries++;
            return delay * 1000L;
        }
    }

    private final XmppManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private XmppConnectReceiver(XmppManager manager) {
        this.manager = manager;
    }

    /** Registers the receiver of manager once. */
    public static synchronized void register(Context context, XmppManager manager) {
        // Later calls, even with another manager, keep the first receiver and its manager.
        if (receiver != null) {
            return;
        }
        receiver = new XmppConnectReceiver(manager);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_RECONNECT);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "onReceive " + action);
        if (ACTION_RECONNECT.equals(action)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the wait ends, because the connection may have come back
                    // meanwhile.
                    if (!manager.isConnected()) {
                        manager.submitLogin();
                    }
                }
            }, DelayTime.next());
        } else if (ACTION_LOGIN.equals(action)) {
            // Only an authenticated login brings the wait back to 10 s.
            if (manager.isAuthenticated()) {
                DelayTime.setTries(0);
            } else if (!manager.hasSavedConfig()) {
                LogUtil.d(TAG, "no push server configured");
            }
        }
    }
}
