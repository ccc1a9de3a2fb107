/*
 * Writes one save to the Play Games snapshot named by the owning SavedGamesManager, on a
 * background thread. doInBackground opens the snapshot and creates it if it is missing. When the
 * open succeeds, it passes the snapshot to SavedGamesManager.writeSnapshot along with the stored
 * data, description and played time. When the open reports status 4004, it resolves through
 * getSnapshotWithRetry instead and commits the resolved snapshot with its existing metadata copied
 * over. onPostExecute then logs the returned status on the UI thread.
 */
package com.bravilor.tttl;

import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

class CommitSnapshotTask extends AsyncTask<Void, Void, Integer> {

    final SavedGamesManager owner;

    final byte[] data;

    final String description;

    final long playedTime;

    CommitSnapshotTask(SavedGamesManager owner, byte[] data, String description, long playedTime) {
        this.owner = owner;
        this.data = data;
        this.description = description;
        this.playedTime = playedTime;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Open the saved game using its name.
        try {
            // await() blocks until the open finishes, which is allowed here only because
            // doInBackground runs off the main thread; the true argument creates the snapshot when
            // none exists.
            Snapshots.OpenSnapshotResult result =
                Games.Snapshots.
                open(owner.apiClient, owner.snapshotName, true)
                    .await();
            Snapshot mResolvedSnapshot = null;
            if (!result.getStatus().isSuccess()) {

                if(result.getStatus().getStatusCode() == 4004) {
                    // Starting the count at 5 allows resolveConflict attempts numbered 6 through
                    // 10, five at most, before null comes back and nothing is committed.
                    mResolvedSnapshot = owner.getSnapshotWithRetry(result, 5);

                    if(mResolvedSnapshot != null) {
                        SnapshotMetadataChange.Builder metadataBuilder =
                                new SnapshotMetadataChange.Builder();
                        metadataBuilder.fromMetadata(mResolvedSnapshot.getMetadata());
                        Games.Snapshots.commitAndClose(
                                owner.apiClient, mResolvedSnapshot, metadataBuilder.build());
                    }

                } else {
                    Gdx.app.log(SavedGamesManager.getTag(), "Error while ...: " + result.getStatus().getStatusCode());
                    MainGame.logToConsole("AndroidSaveManager", "Error code " + result.getStatus().getStatusCode());
                }
            } else {
                mResolvedSnapshot = result.getSnapshot();
                this.owner.writeSnapshot(
                        mResolvedSnapshot, data, description, playedTime);
            }
            // The open's own code is returned even after a conflict was resolved, so a resolved
            // conflict still reports 4004 to onPostExecute.
            return result.getStatus().getStatusCode();
        } catch (RuntimeException e) {
            Gdx.app.log(SavedGamesManager.getTag(), "Exception: " + e.getMessage());
            MainGame.logToConsole("AndroidSaveManager", "Exception " + e.getMessage());
            for(StackTraceElement element : e.getStackTrace()) {
                MainGame.logToConsole("", element.toString());
            }
            // 13 is the general error status, so a failed save is not reported as done.
            return 13;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        MainGame.logToConsole("AndroidSaveManager", "Saving finished with status " + status);
    }
}
