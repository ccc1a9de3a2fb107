/*
 * Stand-in for Play Games' Games entry point (obfuscated name a_2): the saved-games API (u, the
 * stand-in SnapshotStore), the leaderboards and sign-out.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.SnapshotStore;
import com.google.android.gms.games.snapshot.c_2;

public final class a_2 {
    /** Games.Snapshots */
    public static final c_2 u = new SnapshotStore();

    public static final Leaderboards Leaderboards = new Leaderboards();

    private a_2() {
    }

    public static void signOut(d client) {
        client.disconnect();
    }
}
