package com.bravilor.tttl;

import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.snapshot.Snapshot;

class CommitSnapshotTask extends AsyncTask<Void, Void, Integer> {

    final SavedGamesManager owner;

    final byte[] data;

    final String description;

    final long timestamp;

    CommitSnapshotTask(SavedGamesManager owner, byte[] data, String description, long timestamp) {
        this.owner = owner;
        this.data = data;
        this.description = description;
        this.timestamp = timestamp;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Open the saved game using its name.
        try {
            // Opens the snapshot by name, allowing it to be created, and blocks until the result
            // arrives. This is why it runs on a background thread.
            com.google.android.gms.games.snapshot.c_2.b_2 result =
                com.google.android.gms.games.a_2.u.
                a(owner.apiClient, owner.snapshotName, true)
                    .a();
            Snapshot mResolvedSnapshot = null;
            if (!result.getStatus().sa()) {

                // 4004 is the conflict status. It is resolved with up to five retries, and the
                // resolved snapshot gets its own metadata back and is not overwritten with data.
                if(result.getStatus().qa() == 4004) {
                    mResolvedSnapshot = owner.getSnapshotWithRetry(result, 5);

                    if(mResolvedSnapshot != null) {
                        com.google.android.gms.games.snapshot.b_2.a_2 metadataBuilder =
                                new com.google.android.gms.games.snapshot.b_2.a_2();
                        metadataBuilder.a(mResolvedSnapshot.ba());
                        com.google.android.gms.games.a_2.u.a(
                                owner.apiClient, mResolvedSnapshot, metadataBuilder.a());
                    }

                } else {
                    Gdx.app.log(SavedGamesManager.getTag(), "Error while ...: " + result.getStatus().qa());
                    MainGame.logToConsole("AndroidSaveManager", "Error code " + result.getStatus().qa());
                }
            } else {
                mResolvedSnapshot = result.ka();
                this.owner.writeSnapshot(
                        mResolvedSnapshot, data, description, timestamp);
            }
            return result.getStatus().qa();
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
