// Stands in for the bitmapfun sample's AsyncTask: a() runs on an Executor, a(result) then runs on the main
// thread unless the task was cancelled (d()).
package com.example.android.bitmapfun.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class AsyncTask<P, Q, R> {
    private volatile boolean cancelled;

    /** The work, off the main thread. */
    protected abstract R a();

    /** Runs on the main thread with a()'s result; subclasses add what follows the work. */
    protected void a(R result) {
    }

    public final AsyncTask<P, Q, R> a(Executor executor) {
        executor.execute(() -> {
            if (cancelled) {
                return;
            }
            R result = a();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    a(result);
                }
            });
        });
        return this;
    }

    public final boolean c() {
        return cancelled;
    }

    public final void d() {
        cancelled = true;
    }
}
