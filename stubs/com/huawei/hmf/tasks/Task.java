// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks), written for this project from its
// caller (CutOutActivity). Only the members the app uses are here.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The outcome of an operation, a result or an exception, handed to the listeners on the main
 * looper: each listener added is posted there, as on the device the outcome arrives later.
 */
public class Task<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception exception;

    /** A task that ended with the result, or, when exception is not null, with that failure. */
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Adds a listener called with the result if the task succeeded. */
    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    /** Adds a listener called with the exception if the task failed. */
    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
