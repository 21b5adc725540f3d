package com.videogo.pyronix;

import rx.Subscriber;

/**
 * Ignores every result and error, so work subscribed with it runs without feedback.
 */
public final class PyroDbManager$6 extends Subscriber
{

    final PyroDbManager manager;

    public final void onCompleted()
    {
    }

    public final void onError(Throwable throwable)
    {
    }

    public final void onNext(Object obj)
    {
    }

    public PyroDbManager$6(PyroDbManager manager)
    {
        super();
        this.manager = manager;
    }
}
