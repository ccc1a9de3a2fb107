package com.bravilor.tttl;

/**
 * Tells the game whether sign-in succeeded; a failed one also turns auto sign-in off.
 */
class SignInResultRunnable implements Runnable {
    final AndroidLauncher activity;
    final boolean signedIn;

    SignInResultRunnable(AndroidLauncher activity, boolean signedIn) {
        this.activity = activity;
        this.signedIn = signedIn;
    }

    @Override
    public void run() {
        // Auto sign-in is turned off before the game hears of the failure, so the game already
        // sees it off when it reacts.
        if (!signedIn) {
            activity.getGame().disableAutoSignIn();
        }
        activity.getGame().setSignedIn(signedIn);
    }
}
