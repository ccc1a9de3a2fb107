/*
 * Stand-in for Play Games' Games entry point: the saved-games API (Snapshots, the stand-in
 * SnapshotStore), the leaderboards and sign-out.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.SnapshotStore;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Snapshots Snapshots = new SnapshotStore();

    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }
}
