// Stands in for the bitmapfun sample's AsyncTask: doInBackground() runs on an Executor, onPostExecute(result)
// then runs on the main thread unless the task was cancelled.
package com.example.android.bitmapfun.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class AsyncTask<P, Q, R> {
    private volatile boolean cancelled;

    /** The work, off the main thread. */
    protected abstract R doInBackground();

    /** Runs on the main thread with doInBackground()'s result; subclasses add what follows the work. */
    protected void onPostExecute(R result) {
    }

    public final AsyncTask<P, Q, R> executeOnExecutor(Executor executor) {
        executor.execute(() -> {
            if (cancelled) {
                return;
            }
            R result = doInBackground();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only a flag here: no thread interrupt and no onCancelled call, both of which the bitmapfun
     * AsyncTask's cancel(boolean) provides.
     */
    public final void cancel() {
        cancelled = true;
    }
}
