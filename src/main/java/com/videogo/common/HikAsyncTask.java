/*
 * The task moves from PENDING to RUNNING in executeOnExecutor, and to FINISHED only after its
 * main-thread callback has run. The cancel flag h is shared by all threads involved. The worker
 * checks it before doInBackground, postResult uses it to choose onCancelled or onPostExecute, and
 * publishProgress drops updates once it is set. worker holds the running thread so that cancel can
 * interrupt it, and both read and clear it under the task's lock.
 */
package com.videogo.common;

import android.os.Handler;
import android.os.Looper;

import com.videogo.util.ThreadManager;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's background task: onPreExecute on the caller's thread, doInBackground on a pool thread,
 * then onPostExecute (or onCancelled) on the main thread.
 */
public abstract class HikAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Set once the task is cancelled. */
    public final AtomicBoolean h = new AtomicBoolean();
    /** Set once doInBackground has been called. */
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    private volatile Status status = Status.PENDING;
    private volatile Thread worker;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final HikAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(null, params);
    }

    /** Runs the task on executor, or on the app's default pool when it is null. */
    @SafeVarargs
    public final HikAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // A task runs at most once; calling execute again throws, even after the task has
        // finished.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        // This runs on whatever thread called execute, before the work is queued, not necessarily
        // the main thread.
        onPreExecute();
        Runnable work = new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Result result = null;
                try {
                    // If cancel came before a pool thread picked the task up, doInBackground is
                    // skipped, taskInvoked stays false and onCancelled(null) is still posted.
                    if (!h.get()) {
                        taskInvoked.set(true);
                        result = doInBackground(params);
                    }
                } finally {
                    synchronized (HikAsyncTask.this) {
                        worker = null;
                    }
                    // This clears any interrupt cancel sent during doInBackground, so the pool
                    // thread is not reused in an interrupted state.
                    Thread.interrupted();
                    // Being in finally, a result is posted even when doInBackground throws, and
                    // the callback then receives null.
                    postResult(result);
                }
            }
        };
        if (executor != null) {
            executor.execute(work);
        } else {
            ThreadManager.getDefaultPool().execute(work);
        }
        return this;
    }

    private void postResult(final Result result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (h.get()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                // A cancel that lands between posting and this point still returns true and routes
                // the result to onCancelled.
                status = Status.FINISHED;
            }
        });
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (h.get()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // This is checked again because cancel may come after the post but before the
                // runnable runs.
                if (!h.get()) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    /** Cancels the task; mayInterrupt interrupts doInBackground when it runs. */
    public final boolean cancel(boolean mayInterrupt) {
        // compareAndSet lets only the first cancel succeed. A cancel before execute also succeeds,
        // and the task later skips doInBackground.
        if (status == Status.FINISHED || !h.compareAndSet(false, true)) {
            return false;
        }
        synchronized (this) {
            Thread t = worker;
            if (mayInterrupt && t != null) {
                t.interrupt();
            }
        }
        return true;
    }

    public final boolean cancel() {
        return cancel(true);
    }

    public final boolean isCancelled() {
        return h.get();
    }

    public final Status getStatus() {
        return status;
    }
}
