/*
 * Stand-in for Play services' ConnectionResult: an error code; sign-in required (4) and
 * resolution required (6) can be resolved by starting a sign-in activity for a result.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int RESOLUTION_REQUIRED = 6;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        // The real class checks for a pending intent, not codes.
        return errorCode == SIGN_IN_REQUIRED || errorCode == RESOLUTION_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            return;
        }
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
