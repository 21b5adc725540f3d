package com.videogo.common;

import android.os.AsyncTask;

/** The app's background task: an AsyncTask that can be cancelled without arguments. */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** Cancels the task, interrupting it if it is running. */
    public final boolean cancel() {
        return cancel(true);
    }
}
