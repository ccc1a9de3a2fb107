/*
 * Reports screenName as the launcher's current analytics screen when run, so the report can be
 * posted to run later.
 */
package com.bravilor.tttl;

class ScreenChangeRunnable implements Runnable {
    final AndroidLauncher activity;
    final String screenName;

    ScreenChangeRunnable(AndroidLauncher activity, String screenName) {
        this.activity = activity;
        this.screenName = screenName;
    }

    @Override
    public void run() {
        activity.analytics.setCurrentScreen(activity, screenName, null);
    }
}
