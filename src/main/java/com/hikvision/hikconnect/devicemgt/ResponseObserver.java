package com.hikvision.hikconnect.devicemgt;

import rx.Subscriber;

/**
 * Subscriber of a device request whose failure is handed to onErrored.
 */
public abstract class ResponseObserver<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        onErrored(e);
    }

    public abstract void onErrored(Throwable e);
}
