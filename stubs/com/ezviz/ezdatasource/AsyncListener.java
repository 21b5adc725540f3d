// Stand-in for the data-source library: the callback of an asynchronous request, called on the main thread.
package com.ezviz.ezdatasource;

import android.util.Log;

public abstract class AsyncListener<T, E> {
    public abstract void onResult(T result, From from);

    public void onError(E error) {
        Log.w("EZDataSource", "request failed: " + error);
    }
}
