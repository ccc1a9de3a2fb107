package com.bravilor.tttl;

import com.google.android.gms.games.Games;

/**
 * Signs the player out of Play Games.
 */
class SignOutRunnable implements Runnable {
    final AndroidLauncher activity;

    SignOutRunnable(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the UI thread with the activity's client.
        Games.signOut(activity.apiClient);
    }
}
