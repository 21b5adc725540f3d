package com.videogo.pyronix;

import rx.functions.Func1;

public final class PyroDbManager$4 implements Func1
{

    final PyroDbManager manager;

    /**
     * Ignores its argument and always returns null.
     */
    public final Object call(Object obj)
    {
        return null;
    }

    public PyroDbManager$4(PyroDbManager manager)
    {
        this.manager = manager;
    }
}
