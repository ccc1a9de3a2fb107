package com.bravilor.tttl;

/**
 * Connects to Play Games: silently, or asked for by the player, whose failures are then shown.
 */
class SignInRunnable implements Runnable {
    final AndroidLauncher activity;
    final boolean asked;

    SignInRunnable(AndroidLauncher activity, boolean asked) {
        this.activity = activity;
        this.asked = asked;
    }

    @Override
    public void run() {
        // Set before connect so that onConnectionFailed knows whether it may open a resolution.
        activity.signInAsked = asked;
        activity.apiClient.connect();
    }
}
