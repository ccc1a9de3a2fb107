/*
 * Stand-in for Play services' Status: a status code, where 0 is success.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** getStatusCode */
    public int qa() {
        return statusCode;
    }

    /** isSuccess */
    public boolean sa() {
        return statusCode == 0;
    }
}
