package com.bravilor.tttl;

import android.os.AsyncTask;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.snapshot.Snapshot;

import java.io.IOException;

class LoadSnapshotTask extends AsyncTask<Void, Void, Integer> {

    final SavedGamesManager owner;

    LoadSnapshotTask(SavedGamesManager owner) {
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Open the saved game using its name.
        try {
            com.google.android.gms.games.snapshot.c_2.b_2 result =
                com.google.android.gms.games.a_2.u.
                a(owner.apiClient, owner.snapshotName, true, -1)
                    .a();


            Snapshot mResolvedSnapshot = null;
            // Check the result of the open operation
            if (result.getStatus().sa()) {
                mResolvedSnapshot = result.ka();
            } else {
                if(result.getStatus().qa() == 4004) {
                    // Loading allows fewer conflict retries than saving.
                    mResolvedSnapshot = owner.getSnapshotWithRetry(result, 3);
                }
            }
            if(mResolvedSnapshot != null) {

                try {
                    owner.savedBytes = mResolvedSnapshot.ca().da();
                    // Loading the bytes merges them into the preferences, which also flushes them
                    // and reloads XP.
                    owner.activity.getGame().getSaveManager().loadProgressBytes(owner.savedBytes);
                } catch (IOException e) {
                    Log.e(SavedGamesManager.getTag(), "Error while reading Snapshot.", e);
                    Gdx.app.log("Saved games", e.getMessage() + "");
                }
            } else {
                Log.e(SavedGamesManager.getTag(), "Error while loading: " + result.getStatus().qa());
                Gdx.app.log("Saved games", "Error while loading: "
                        + result.getStatus().qa());
            }


            return result.getStatus().qa();
        } catch (RuntimeException e) {
            Gdx.app.log("Saved games", "RuntimeException: " + e.getMessage());
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Runs on the UI thread after loading, so the screen refreshes even if loading failed.
        owner.activity.getGame().runOnUiThread();
    }

}
