package com.bravilor.tttl;

import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e;
import com.google.android.gms.games.snapshot.Snapshot;
import com.bravilor.tttl.progress.DownloadedFile;

import java.io.IOException;

public class SavedGamesManager {

    /**
     * The log tag is short and shared by both snapshot tasks.
     */
    private static final String TAG = "P";
    AndroidLauncher activity;
    d apiClient;
    /**
     * A fixed name, so every save and load uses the same single snapshot.
     */
    String snapshotName = "snapshotTemp";
    byte[] savedBytes;

    public SavedGamesManager(AndroidLauncher activity, d apiClient) {
        this.activity = activity;
        this.apiClient = apiClient;
    }

    public void loadSavedGame() {
        new LoadSnapshotTask(this).execute();
    }

    public void showSnapshotPicker() {
        if (this.apiClient.d()) {
            Intent intent = com.google.android.gms.games.a_2.u
                    .a(apiClient, "Saved game", false, true,
                            1);
            // 9009 is the request code; the activity result handler must check for the same value.
            activity.startActivityForResult(intent, 9009);
        } else {
            Gdx.app.log("SavedGames", "GoogleApiClient was not connected!");
        }
    }

    static String getTag() {
        return TAG;
    }

    final Snapshot getSnapshotWithRetry(com.google.android.gms.games.snapshot.c_2.b_2 result, int attemptCount) {
        // Handle the result
        Snapshot mResolvedSnapshot = null;
        // The counter is raised before resolveConflict, which compares it with 10. A start of 5
        // allows five more rounds and a start of 3 allows seven.
        int attempt = attemptCount + 1;
        int status = result.getStatus().qa();
        switch (status) {
            case 0:
                mResolvedSnapshot = result.ka();
                break;
            // 4002 still returns a snapshot.
            case 4002:
                mResolvedSnapshot = result.ka();
                break;
            case 4004:
                mResolvedSnapshot = resolveConflict(result, attempt);
                break;
            default:
                break;
        }
        return mResolvedSnapshot;
    }

    public void saveGame(byte[] data, String description, long progress) {
        // Skipped without a connection, so no save is queued for later.
        if (!this.apiClient.d()) {
            MainGame.logToConsole("AndroidSaveManager", "Critical: No connection to Google API");
            return;
        }
        new CommitSnapshotTask(this, data, description, progress).execute();
    }

    final e<com.google.android.gms.games.snapshot.c_2.a_2> writeSnapshot(
            Snapshot snapshot, byte[] data, String description, long progress) {
        // Set the data payload for the snapshot
        snapshot.ca().writeBytes(data);

        // Create the change operation
        com.google.android.gms.games.snapshot.b_2.a_2 metadataBuilder =
                new com.google.android.gms.games.snapshot.b_2.a_2();
        metadataBuilder.a(description);
        metadataBuilder.a(progress);
        com.google.android.gms.games.snapshot.b_2 metadataChange = metadataBuilder.a();

        // Commit the operation
        return com.google.android.gms.games.a_2.u.a(apiClient, snapshot, metadataChange);
    }

    /**
     * Merges both versions into the base snapshot and commits it. A further conflict recurses
     * through getSnapshotWithRetry.
     */
    private Snapshot resolveConflict(
            com.google.android.gms.games.snapshot.c_2.b_2 result, int attemptCount) {
        String description = "";
        Snapshot snapshot = result.ka();
        Snapshot conflictSnapshot = result.la();
        // get the merged game progress and description text of both snapshots
        byte[] snapshotProgress = null;

        try {
            DownloadedFile merged = activity.getGame().getSaveManager().mergeSaves(
                    snapshot.ca().da(), conflictSnapshot.ca().da());
            snapshotProgress = merged.getData();
            description = merged.getName();
        } catch (IOException e) {
            Log.e(TAG, "Error while reading Snapshot.", e);
        }
        // If reading failed, the snapshot keeps its own bytes but is still resolved with an empty
        // description.
        if(snapshotProgress != null) {
            snapshot.ca().writeBytes(snapshotProgress);
        }

        // Use the larger of the two snapshots' times
        long snapshotModificationTime = Math.max(
                snapshot.ba().z(),
                conflictSnapshot.ba().z());

        // Generate the metadata change
        com.google.android.gms.games.snapshot.b_2.a_2 metadataBuilder =
                new com.google.android.gms.games.snapshot.b_2.a_2();
        metadataBuilder.a(description);
        metadataBuilder.a(snapshotModificationTime);
        com.google.android.gms.games.snapshot.b_2 metadataChange = metadataBuilder.a();

        // Resolve the conflict (combining data from both snapshots)
        com.google.android.gms.games.snapshot.c_2.b_2 resolveResult =
            com.google.android.gms.games.a_2.u.
                a(apiClient,
                        result.ma(), snapshot.ba().Z(), metadataChange,
                        snapshot.ca()).a();
        if (resolveResult.getStatus().qa() == 0) {
            return resolveResult.ka();
        } else {
            if(attemptCount < 10) {
                return getSnapshotWithRetry(resolveResult, attemptCount);
            } else {
                return null;
            }
        }
    }
}
