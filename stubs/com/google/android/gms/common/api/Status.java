/*
 * Stand-in for Play services' Status: a status code, where 0 is success.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Play services also counts negative codes, such as SUCCESS_CACHE, as success.
        return statusCode == 0;
    }
}
