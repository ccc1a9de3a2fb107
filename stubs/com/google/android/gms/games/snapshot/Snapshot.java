/*
 * Stand-in for Play Games' Snapshot: an open saved game, its metadata and contents, and the
 * stored version it was opened at (so that a commit can tell whether another commit came first).
 */
package com.google.android.gms.games.snapshot;

public final class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;
    final int openedVersion;

    Snapshot(SnapshotMetadata metadata, SnapshotContents contents, int openedVersion) {
        this.metadata = metadata;
        this.contents = contents;
        this.openedVersion = openedVersion;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
