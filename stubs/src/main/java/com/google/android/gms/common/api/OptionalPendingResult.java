package com.google.android.gms.common.api;

/** Stand-in for Play services' OptionalPendingResult: a result that may already be done. */
public class OptionalPendingResult<R> extends PendingResult<R> {
    private final boolean done;

    public OptionalPendingResult(R result, boolean done) {
        super(result);
        this.done = done;
    }

    public boolean isDone() { return done; }

    public R get() { return result; }
}
