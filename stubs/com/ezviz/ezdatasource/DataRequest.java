// Stand-in for the data-source library: a request answered from the local store or the server, synchronously, asynchronously or as an Observable.
package com.ezviz.ezdatasource;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;

public abstract class DataRequest<T, E extends Exception> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "EZDataSource");
        thread.setDaemon(true);
        return thread;
    });

    /** The result from the server. */
    public abstract T remote() throws E;

    /** The result from the local store; null when it holds none. */
    public T local() {
        return null;
    }

    public Observable<T> rxRemote() {
        return Observable.fromCallable(this::remote);
    }

    public void asyncRemote(AsyncListener<T, E> listener) {
        EXECUTOR.execute(() -> remoteTo(listener));
    }

    /** The local result first, when there is one, then the server's. */
    public void asyncGet(AsyncListener<T, E> listener) {
        EXECUTOR.execute(() -> {
            T local = local();
            if (local != null) {
                deliver(listener, local, From.LOCAL);
            }
            remoteTo(listener);
        });
    }

    @SuppressWarnings("unchecked")
    private void remoteTo(AsyncListener<T, E> listener) {
        try {
            deliver(listener, remote(), From.REMOTE);
        } catch (Exception e) {
            if (listener == null) {
                Log.w("EZDataSource", "request failed: " + e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onError((E) e));
        }
    }

    private void deliver(AsyncListener<T, E> listener, T result, From from) {
        if (EZDataSource.loggable) {
            Log.d("EZDataSource", getClass().getSimpleName() + " " + from + ": " + result);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result, from));
    }
}
