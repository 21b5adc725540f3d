// Stand-in for the native STUN client, which can't be had here: it only keeps whether it was started.
package com.hik.stunclient;

public class StunClient {
    private static StunClient instance;
    private boolean started;

    public static synchronized StunClient getInstance() {
        if (instance == null) {
            instance = new StunClient();
        }
        return instance;
    }

    public boolean init() {
        started = true;
        return true;
    }

    public boolean finit() {
        boolean wasStarted = started;
        started = false;
        return wasStarted;
    }
}
