/*
 * Stand-in for Play Games' Leaderboards API: keeps the best submitted score of each leaderboard
 * for the process and logs every submission (tag "Leaderboards"); the leaderboard itself is shown
 * by an activity the intent names.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    private static final String TAG = "Leaderboards";

    private final Map<String, Long> bestScores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            Log.w(TAG, "submitScore " + leaderboardId + ": " + score + " dropped, not signed in");
            return;
        }
        long best;
        synchronized (bestScores) {
            Long previous = bestScores.get(leaderboardId);
            // The higher score always wins here, while Play Games keeps the lower one on
            // lower-is-better leaderboards.
            best = previous == null ? score : Math.max(previous, score);
            bestScores.put(leaderboardId, best);
        }
        Log.i(TAG, "submitScore " + leaderboardId + ": " + score + " (best " + best + ")");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected.");
        }
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboardId", leaderboardId);
    }
}
