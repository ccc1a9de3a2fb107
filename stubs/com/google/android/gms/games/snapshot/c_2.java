/*
 * Stand-in for Play Games' Snapshots API (obfuscated name c_2) with its results
 * CommitSnapshotResult (c_2.a_2) and OpenSnapshotResult (c_2.b_2). SnapshotStore implements it.
 * Inside this type b_2 names OpenSnapshotResult, so the metadata change is named in full.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e;

public interface c_2 {
    /** getSelectSnapshotIntent */
    Intent a(d client, String title, boolean allowAddButton, boolean allowDelete,
             int maxSnapshots);

    /** open */
    e<b_2> a(d client, String name, boolean createIfNotFound);

    /** open with a conflict resolution policy (-1 = manual) */
    e<b_2> a(d client, String name, boolean createIfNotFound, int conflictPolicy);

    /** commitAndClose */
    e<a_2> a(d client, Snapshot snapshot,
             com.google.android.gms.games.snapshot.b_2 metadataChange);

    /** resolveConflict */
    e<b_2> a(d client, String conflictId, String snapshotId,
             com.google.android.gms.games.snapshot.b_2 metadataChange, SnapshotContents contents);

    /** CommitSnapshotResult */
    final class a_2 {
    }

    /** OpenSnapshotResult */
    final class b_2 {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        b_2(Status status, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.status = status;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Status getStatus() {
            return status;
        }

        /** getSnapshot */
        public Snapshot ka() {
            return snapshot;
        }

        /** getConflictingSnapshot */
        public Snapshot la() {
            return conflictingSnapshot;
        }

        /** getConflictId */
        public String ma() {
            return conflictId;
        }
    }
}
