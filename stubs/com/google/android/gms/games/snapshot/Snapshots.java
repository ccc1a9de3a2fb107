/*
 * Stand-in for Play Games' Snapshots API with its results CommitSnapshotResult and
 * OpenSnapshotResult. SnapshotStore implements it.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface Snapshots {
    Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
                                   boolean allowDelete, int maxSnapshots);

    PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
                                           boolean createIfNotFound);

    /** Opens with a conflict resolution policy (-1 = manual). */
    PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
                                           boolean createIfNotFound, int conflictPolicy);

    PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
                                                       SnapshotMetadataChange metadataChange);

    PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
                                                      String snapshotId,
                                                      SnapshotMetadataChange metadataChange,
                                                      SnapshotContents contents);

    /**
     * This result carries nothing in this stub. Play Games' CommitSnapshotResult gives a Status
     * and the committed SnapshotMetadata, so there a failed or unsent commit can be seen from the
     * result.
     */
    final class CommitSnapshotResult {
    }

    final class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        OpenSnapshotResult(Status status, Snapshot snapshot, Snapshot conflictingSnapshot,
                           String conflictId) {
            this.status = status;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }
}
