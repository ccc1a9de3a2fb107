package com.bravilor.tttl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Shows Google Play Services connection and sign-in errors to the user as dialogs.
 */
public class GameServicesUtils {
  /**
   * Starts a user-initiated attempt to resolve a connection failure. This will either result in
   * showing a dialog to the user (if Google Play Services can provide a solution) or giving up
   * and failing (if Google Play Services is disabled or not available).
   */
  public static boolean resolveConnectionError(Activity activity, GoogleApiClient client, ConnectionResult result,
                                               int requestCode, String unresolvableErrorMessage) {
    if (result.hasResolution()) {
      // This problem can be fixed. So let's try to fix it.
      try {
        // Returns true only when a resolution was started; every other path returns false.
        result.startResolutionForResult(activity, requestCode);
        return true;
      } catch (IntentSender.SendIntentException e) {
        // try again
        client.connect();
      }
    } else {
      // It's not a problem what we can solve, so give up and show an error.
      Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, requestCode);
      if (errorDialog != null) {
        errorDialog.show();
      } else {
        // No standard Google Play Services dialog is available. Show a custom message instead.
        showErrorDialog(activity, unresolvableErrorMessage);
      }
    }
    return false;
  }
 
  public static void showErrorDialog(Activity activity, String message) {
    new AlertDialog.Builder(activity)
        .setMessage(message)
        .setNeutralButton(android.R.string.ok, null)
        .create()
        .show();
  }
 
  /**
   * Codes 10002 to 10004 get fixed messages; any other code falls back to the Play Services
   * dialog, then to gameServicesErrorMessage.
   */
  public static void showGameServicesError(Activity activity, int requestCode, int clientSigninError, int gameServicesErrorMessage) {
    if (activity == null) {
      Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
      return;
    }
    Dialog errorDialog = null;
 
    switch (clientSigninError) {
      // license check failed
      case 10003:
        errorDialog = createErrorDialog(activity, activity.getString(R.string.license_failed));
        break;

      // app misconfigured
      case 10004:
        errorDialog = createErrorDialog(activity, activity.getString(R.string.app_misconfigured));
        break;

      // sign-in failed
      case 10002:
        System.err.println(clientSigninError + " "+gameServicesErrorMessage);
        errorDialog = createErrorDialog(activity, activity.getString(R.string.sign_in_failed));
        break;
      default:
        int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        errorDialog = GooglePlayServicesUtil.getErrorDialog(
          isGooglePlayServicesAvailable, activity, requestCode, null);
        if (errorDialog == null) {
          Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
          errorDialog = createErrorDialog(activity,
            activity.getString(gameServicesErrorMessage));
        }
    }
    // if we get here, we assigned errorDialog, which should have a non-null value
    errorDialog.show();
  }

  public static Dialog createErrorDialog(Activity activity, String message) {
    return new AlertDialog.Builder(activity)
        .setMessage(message)
        .setNeutralButton(android.R.string.ok, null)
        .create();
  }

}
