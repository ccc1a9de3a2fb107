/*
 * Stand-in for Play services' GooglePlayServicesUtil: the stand-in services are always there
 * (0 = success); any other code gets a plain error dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Availability is fixed at 0; getErrorDialog gives null for 0, otherwise an OK-only dialog with a
 * per-code message, ignoring requestCode and offering no resolution.
 */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return getErrorDialog(errorCode, activity, requestCode, null);
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
                                        DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == 0) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message(errorCode))
                .setNeutralButton(android.R.string.ok, null)
                .create();
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    private static String message(int errorCode) {
        switch (errorCode) {
            case 1:
                return "Google Play services is missing.";
            case 2:
                return "Google Play services needs to be updated.";
            case 3:
                return "Google Play services is disabled.";
            default:
                return "Google Play services error " + errorCode + ".";
        }
    }
}
