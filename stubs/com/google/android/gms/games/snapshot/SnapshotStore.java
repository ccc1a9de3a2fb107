/*
 * Stand-in for the Play Games saved-games server: the Snapshots API over an in-memory store
 * kept for the process. Each saved game has bytes, a description, a played time and a version
 * that every stored commit raises. A commit of a snapshot opened at an older version is kept as a
 * conflict, which the next open reports (4004) until resolveConflict settles it. Every call needs
 * a connected client: without one an open's status is 4 (sign-in required) and a commit stores
 * nothing. Results are ready at once.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public final class SnapshotStore implements Snapshots {
    private static final String TAG = "Snapshots";
    private static final int SUCCESS = 0;
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SNAPSHOT_NOT_FOUND = 4000;
    private static final int SNAPSHOT_CONFLICT = 4004;
    private static final int SNAPSHOT_CONFLICT_MISSING = 4006;

    private static final Map<String, SavedGame> SAVED_GAMES = new HashMap<>();
    private static int conflictCount;

    @Override
    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title,
                                          boolean allowAddButton, boolean allowDelete,
                                          int maxSnapshots) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected.");
        }
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots);
    }

    @Override
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
                                                  boolean createIfNotFound) {
        return open(client, name, createIfNotFound, -1);
    }

    @Override
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
                                                  boolean createIfNotFound, int conflictPolicy) {
        // conflictPolicy is ignored, so a pending conflict is always reported to the caller as
        // 4004 for manual resolution. Play Games, given an automatic resolution policy, settles
        // the conflict itself during the open.
        if (!client.isConnected()) {
            return openResult(SIGN_IN_REQUIRED, null, null, null);
        }
        synchronized (SAVED_GAMES) {
            SavedGame saved = SAVED_GAMES.get(name);
            if (saved == null) {
                if (!createIfNotFound) {
                    return openResult(SNAPSHOT_NOT_FOUND, null, null, null);
                }
                saved = new SavedGame(new Version(new byte[0], "", 0));
                SAVED_GAMES.put(name, saved);
            }
            Snapshot current = saved.open(name, saved.current);
            if (saved.conflictId != null) {
                return openResult(SNAPSHOT_CONFLICT, current,
                        saved.open(name, saved.conflicting), saved.conflictId);
            }
            return openResult(SUCCESS, current, null, null);
        }
    }

    @Override
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client,
                                                              Snapshot snapshot,
                                                              SnapshotMetadataChange metadataChange) {
        if (!client.isConnected()) {
            return new PendingResult<>(new CommitSnapshotResult());
        }
        SnapshotMetadata opened = snapshot.getMetadata();
        String name = opened.snapshotId;
        Version written = new Version(snapshot.getSnapshotContents().bytes(), opened.description,
                opened.playedTime, metadataChange);
        synchronized (SAVED_GAMES) {
            // Every snapshot comes from an open, which stored its saved game.
            SavedGame saved = SAVED_GAMES.get(name);
            if (saved.version != snapshot.openedVersion) {
                saved.conflictId = "conflict-" + (++conflictCount);
                saved.conflicting = written;
                Log.i(TAG, "commit " + name + ": conflict " + saved.conflictId
                        + " (opened at version " + snapshot.openedVersion + ", stored version "
                        + saved.version + ")");
            } else {
                saved.current = written;
                saved.version++;
                Log.i(TAG, "commit " + name + ": version " + saved.version + ", "
                        + written.data.length + " bytes, \"" + written.description + "\"");
            }
        }
        return new PendingResult<>(new CommitSnapshotResult());
    }

    @Override
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client,
                                                             String conflictId, String snapshotId,
                                                             SnapshotMetadataChange metadataChange,
                                                             SnapshotContents contents) {
        if (!client.isConnected()) {
            return openResult(SIGN_IN_REQUIRED, null, null, null);
        }
        synchronized (SAVED_GAMES) {
            SavedGame saved = SAVED_GAMES.get(snapshotId);
            if (saved == null || saved.conflictId == null || !saved.conflictId.equals(conflictId)) {
                return openResult(SNAPSHOT_CONFLICT_MISSING, null, null, null);
            }
            saved.current = new Version(contents.bytes(), saved.current.description,
                    saved.current.playedTime, metadataChange);
            saved.version++;
            saved.conflictId = null;
            saved.conflicting = null;
            Log.i(TAG, "resolve " + snapshotId + ": " + conflictId + " resolved as version "
                    + saved.version);
            return openResult(SUCCESS, saved.open(snapshotId, saved.current), null, null);
        }
    }

    private static PendingResult<OpenSnapshotResult> openResult(int statusCode, Snapshot snapshot,
                                                                Snapshot conflictingSnapshot,
                                                                String conflictId) {
        return new PendingResult<>(new OpenSnapshotResult(new Status(statusCode), snapshot, conflictingSnapshot,
                conflictId));
    }

    /** One stored state of a saved game. */
    private static final class Version {
        final byte[] data;
        final String description;
        final long playedTime;

        Version(byte[] data, String description, long playedTime) {
            this.data = data;
            this.description = description;
            this.playedTime = playedTime;
        }

        /** The data with the change applied over the given description and played time. */
        Version(byte[] data, String description, long playedTime,
                SnapshotMetadataChange change) {
            this(data,
                    change.description != null ? change.description : description,
                    change.playedTime != null ? change.playedTime : playedTime);
        }
    }

    /** A saved game on the "server": its stored version and a pending conflict, if any. */
    private static final class SavedGame {
        Version current;
        int version;
        String conflictId;
        Version conflicting;

        SavedGame(Version current) {
            this.current = current;
        }

        Snapshot open(String name, Version state) {
            return new Snapshot(new SnapshotMetadata(name, state.description, state.playedTime),
                    new SnapshotContents(state.data), version);
        }
    }
}
