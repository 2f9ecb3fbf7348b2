package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play services' PendingResult: the callback gets the result later, on the main looper. */
public class PendingResult<R> {
    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
