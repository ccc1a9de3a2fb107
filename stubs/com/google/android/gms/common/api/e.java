/*
 * Stand-in for Play services' PendingResult (obfuscated name e): the stand-in services answer at
 * once, so the result is ready when this is handed out and a() (await) just returns it.
 */
package com.google.android.gms.common.api;

public class e<R> {
    private final R result;

    public e(R result) {
        this.result = result;
    }

    /** await */
    public R a() {
        return result;
    }
}
