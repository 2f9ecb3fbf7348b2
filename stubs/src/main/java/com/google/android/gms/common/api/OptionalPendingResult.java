package com.google.android.gms.common.api;

/** Stand-in for Play services' OptionalPendingResult: here the result is always there at once. */
public class OptionalPendingResult<R> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() { return true; }

    public R get() { return result; }
}
