/*
 * Stand-in for Play Games' SnapshotMetadata (the tree never names the type): a saved game's id,
 * description and played time, as they were when the snapshot was opened.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
    final String snapshotId;
    final String description;
    final long playedTime;

    SnapshotMetadata(String snapshotId, String description, long playedTime) {
        this.snapshotId = snapshotId;
        this.description = description;
        this.playedTime = playedTime;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    /** The stand-in's ids are the snapshot names, which are unique. */
    public String getSnapshotId() {
        return snapshotId;
    }
}
