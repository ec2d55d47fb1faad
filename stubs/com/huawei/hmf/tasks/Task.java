// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks), written for this project from its
// caller (CutOutActivity). Only the members the app uses are here.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an asynchronous operation. The producer completes it once with
 * {@link #setResult} or {@link #setException}; the listeners are then called on the main looper,
 * always posted, including listeners added after the outcome is known.
 */
public class Task<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Adds a listener called with the result if the task succeeds. */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        postSuccess(listener);
        return this;
    }

    /** Adds a listener called with the exception if the task fails. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        postFailure(listener);
        return this;
    }

    /** Completes the task successfully; for the producer of the task. */
    public void setResult(T result) {
        complete(result, null);
    }

    /** Completes the task with a failure; for the producer of the task. */
    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(T result, Exception exception) {
        List<OnSuccessListener<T>> successes;
        List<OnFailureListener> failures;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            successes = new ArrayList<>(successListeners);
            failures = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnSuccessListener<T> listener : successes) {
            postSuccess(listener);
        }
        for (OnFailureListener listener : failures) {
            postFailure(listener);
        }
    }

    private void postSuccess(final OnSuccessListener<T> listener) {
        if (exception != null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void postFailure(final OnFailureListener listener) {
        if (exception == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(exception);
            }
        });
    }
}
