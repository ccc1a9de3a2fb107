/*
 * Connects the game's save system to the Play Games snapshot API under one fixed snapshot name.
 * Loading and saving each start an AsyncTask whose background thread opens the snapshot and calls
 * back into getSnapshotWithRetry, writeSnapshot and resolveConflict. resolveConflict blocks on
 * await, so these calls must not run on the main thread. Conflicts are settled by merging both
 * snapshots' contents through SaveManager, resolving with the merged bytes, and retrying through
 * getSnapshotWithRetry until the attempt number reaches 10. savedBytes holds the last loaded
 * contents.
 */
package com.bravilor.tttl;

import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.bravilor.tttl.progress.DownloadedFile;

import java.io.IOException;

public class SavedGamesManager {

    /**
     * The log tag, shared by both snapshot tasks.
     */
    private static final String TAG = "SavedGamesManager";
    AndroidLauncher activity;
    GoogleApiClient apiClient;
    /**
     * Both tasks open this one name, so there is a single save slot.
     */
    String snapshotName = "snapshotTemp";
    byte[] savedBytes;

    public SavedGamesManager(AndroidLauncher activity, GoogleApiClient apiClient) {
        this.activity = activity;
        this.apiClient = apiClient;
    }

    public void loadSavedGame() {
        new LoadSnapshotTask(this).execute();
    }

    public void showSnapshotPicker() {
        if (this.apiClient.isConnected()) {
            Intent intent = Games.Snapshots
                    .getSelectSnapshotIntent(apiClient, "Saved game", false, true,
                            1);
            activity.startActivityForResult(intent, AndroidLauncher.REQUEST_SAVED_GAMES);
        } else {
            Gdx.app.log("SavedGames", "GoogleApiClient was not connected!");
        }
    }

    static String getTag() {
        return TAG;
    }

    final Snapshot getSnapshotWithRetry(Snapshots.OpenSnapshotResult result, int attemptCount) {
        // Handle the result
        Snapshot mResolvedSnapshot = null;
        // The attempt number grows by one on each pass; resolveConflict stops retrying once it
        // reaches 10.
        int attempt = attemptCount + 1;
        int status = result.getStatus().getStatusCode();
        switch (status) {
            // Statuses 0 and 4002 both return the opened snapshot directly; 4004 goes to
            // resolveConflict, and every other status yields null.
            case 0:
                mResolvedSnapshot = result.getSnapshot();
                break;
            case 4002:
                mResolvedSnapshot = result.getSnapshot();
                break;
            case 4004:
                mResolvedSnapshot = resolveConflict(result, attempt);
                break;
            default:
                break;
        }
        return mResolvedSnapshot;
    }

    public void saveGame(byte[] data, String description, long playedTime) {
        // With no connection the save is dropped after a log line and no task is started.
        if (!this.apiClient.isConnected()) {
            MainGame.logToConsole("AndroidSaveManager", "Critical: No connection to Google API");
            return;
        }
        new CommitSnapshotTask(this, data, description, playedTime).execute();
    }

    /**
     * Writes the data into the opened snapshot, then commits and closes it with the given
     * description and played time in milliseconds. CommitSnapshotTask ignores the returned
     * PendingResult, so nothing waits for the commit to finish.
     */
    final PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(
            Snapshot snapshot, byte[] data, String description, long playedTime) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange.Builder metadataBuilder =
                new SnapshotMetadataChange.Builder();
        metadataBuilder.setDescription(description);
        metadataBuilder.setPlayedTimeMillis(playedTime);
        SnapshotMetadataChange metadataChange = metadataBuilder.build();

        // Commit the operation
        return Games.Snapshots.commitAndClose(apiClient, snapshot, metadataChange);
    }

    private Snapshot resolveConflict(
            Snapshots.OpenSnapshotResult result, int attemptCount) {
        String description = "";
        Snapshot snapshot = result.getSnapshot();
        Snapshot conflictSnapshot = result.getConflictingSnapshot();
        // get the merged game progress and description text of both snapshots
        byte[] snapshotProgress = null;

        try {
            // mergeSaves also writes the merged values into local preferences and flushes them, so
            // resolving a conflict updates this device's progress as a side effect.
            DownloadedFile merged = activity.getGame().getSaveManager().mergeSaves(
                    snapshot.getSnapshotContents().readFully(), conflictSnapshot.getSnapshotContents().readFully());
            snapshotProgress = merged.getData();
            description = merged.getDescription();
        } catch (IOException e) {
            Log.e(TAG, "Error while reading Snapshot.", e);
        }
        // If reading either snapshot failed, the first snapshot keeps its own contents and the
        // description stays empty.
        if(snapshotProgress != null) {
            snapshot.getSnapshotContents().writeBytes(snapshotProgress);
        }

        // Use the larger of the two snapshots' times
        long snapshotModificationTime = Math.max(
                snapshot.getMetadata().getPlayedTime(),
                conflictSnapshot.getMetadata().getPlayedTime());

        // Generate the metadata change
        SnapshotMetadataChange.Builder metadataBuilder =
                new SnapshotMetadataChange.Builder();
        metadataBuilder.setDescription(description);
        metadataBuilder.setPlayedTimeMillis(snapshotModificationTime);
        SnapshotMetadataChange metadataChange = metadataBuilder.build();

        // Resolve the conflict (combining data from both snapshots)
        Snapshots.OpenSnapshotResult resolveResult =
            Games.Snapshots.
                resolveConflict(apiClient,
                        result.getConflictId(), snapshot.getMetadata().getSnapshotId(), metadataChange,
                        snapshot.getSnapshotContents()).await();
        if (resolveResult.getStatus().getStatusCode() == 0) {
            return resolveResult.getSnapshot();
        } else {
            // Example from CommitSnapshotTask: it passes 5, so attempts run as 6, 7, 8, 9 and 10,
            // and a failure at 10 returns null. A retry resolves again only if the new status is
            // 4004; 4002 returns that snapshot and other codes return null.
            if(attemptCount < 10) {
                return getSnapshotWithRetry(resolveResult, attemptCount);
            } else {
                return null;
            }
        }
    }
}
