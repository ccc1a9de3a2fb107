/*
 * Stand-in for Play services' PendingResult: the stand-in services answer at once, so the result
 * is ready when this is handed out and await() just returns it.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Unlike Play services, this never blocks and may be called on the main thread.
     */
    public R await() {
        return result;
    }
}
