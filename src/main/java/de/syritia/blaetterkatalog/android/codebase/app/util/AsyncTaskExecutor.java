/*
 * Offers one helper that starts an AsyncTask with the given parameters on the shared pool
 * executor, and returns the task so callers can keep or cancel it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the shared thread pool, so that they run in parallel rather than one after
 * the other on the serial default executor.
 */
public final class AsyncTaskExecutor {

    private AsyncTaskExecutor() {
    }

    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> executeCompat(AsyncTask<P, G, R> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
