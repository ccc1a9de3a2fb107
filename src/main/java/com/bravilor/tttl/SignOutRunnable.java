package com.bravilor.tttl;

import com.google.android.gms.games.a_2;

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
        a_2.signOut(activity.apiClient);
    }
}
