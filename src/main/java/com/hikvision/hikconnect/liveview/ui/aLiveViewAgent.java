/*
 * Base live-view agent that implements SurfaceProvider and keeps one StateListener, stored by
 * setListener, for subclasses to notify of state changes.
 */
package com.hikvision.hikconnect.liveview.ui;

import unnamed.SurfaceProvider;

/**
 * Abstract agent for live view
 */

public abstract class aLiveViewAgent implements SurfaceProvider {

    protected StateListener listener;

    public final void setListener(StateListener listener) {
        this.listener = listener;
    }

    public interface StateListener {

        void onStateChanged();

    }
}
