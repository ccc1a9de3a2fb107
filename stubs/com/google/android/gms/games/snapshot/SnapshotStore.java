/*
 * Stand-in for the Play Games saved-games server: the Snapshots API (c_2) over an in-memory store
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
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e;

import java.util.HashMap;
import java.util.Map;

public final class SnapshotStore implements c_2 {
    private static final String TAG = "Snapshots";
    private static final int SUCCESS = 0;
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SNAPSHOT_NOT_FOUND = 4000;
    private static final int SNAPSHOT_CONFLICT = 4004;
    private static final int SNAPSHOT_CONFLICT_MISSING = 4006;

    private static final Map<String, SavedGame> SAVED_GAMES = new HashMap<>();
    private static int conflictCount;

    @Override
    public Intent a(d client, String title, boolean allowAddButton, boolean allowDelete,
                    int maxSnapshots) {
        if (!client.d()) {
            throw new IllegalStateException("GoogleApiClient is not connected.");
        }
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots);
    }

    @Override
    public e<c_2.b_2> a(d client, String name, boolean createIfNotFound) {
        return a(client, name, createIfNotFound, -1);
    }

    @Override
    public e<c_2.b_2> a(d client, String name, boolean createIfNotFound, int conflictPolicy) {
        if (!client.d()) {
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
    public e<c_2.a_2> a(d client, Snapshot snapshot,
                        com.google.android.gms.games.snapshot.b_2 metadataChange) {
        if (!client.d()) {
            return new e<>(new c_2.a_2());
        }
        SnapshotMetadata opened = snapshot.ba();
        String name = opened.snapshotId;
        Version written = new Version(snapshot.ca().bytes(), opened.description,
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
        return new e<>(new c_2.a_2());
    }

    @Override
    public e<c_2.b_2> a(d client, String conflictId, String snapshotId,
                        com.google.android.gms.games.snapshot.b_2 metadataChange,
                        SnapshotContents contents) {
        if (!client.d()) {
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

    private static e<c_2.b_2> openResult(int statusCode, Snapshot snapshot,
                                         Snapshot conflictingSnapshot, String conflictId) {
        return new e<>(new c_2.b_2(new Status(statusCode), snapshot, conflictingSnapshot,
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
                com.google.android.gms.games.snapshot.b_2 change) {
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
