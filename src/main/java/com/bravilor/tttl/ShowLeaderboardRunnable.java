/*
 * Posted by AndroidLauncher.showLeaderboard to open the leaderboard on the UI thread.
 */
package com.bravilor.tttl;

import com.google.android.gms.games.Games;

/**
 * Opens the Play Games leaderboard when the player is signed in.
 */
class ShowLeaderboardRunnable implements Runnable {
    final AndroidLauncher activity;
    final String leaderboardId;

    ShowLeaderboardRunnable(AndroidLauncher activity, String leaderboardId) {
        this.activity = activity;
        this.leaderboardId = leaderboardId;
    }

    @Override
    public void run() {
        // The connection is checked again here because it can drop between posting and running;
        // when not connected, nothing opens.
        if (activity.apiClient.isConnected()) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(activity.apiClient, leaderboardId),
                    AndroidLauncher.REQUEST_LEADERBOARD);
        }
    }
}
