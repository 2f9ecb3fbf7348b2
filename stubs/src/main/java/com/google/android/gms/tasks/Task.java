package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play services' Task: an outcome already known, given to listeners on the main looper. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() { return exception == null; }

    public T getResult() { return result; }

    public Exception getException() { return exception; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
