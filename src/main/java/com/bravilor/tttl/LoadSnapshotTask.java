/*
 * Loads the Play Games snapshot named by SavedGamesManager on a background thread and feeds its
 * bytes into the game's SaveManager. A successful open result is used as is; a 4004 status goes
 * through getSnapshotWithRetry, whose resolution also merges both conflicting saves into local
 * preferences. The raw bytes are kept in owner.savedBytes. onPostExecute asks MainGame to refresh
 * the main menu whatever the outcome.
 */
package com.bravilor.tttl;

import android.os.AsyncTask;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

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
            Snapshots.OpenSnapshotResult result =
                Games.Snapshots.
                open(owner.apiClient, owner.snapshotName, true, -1)
                    .await();


            Snapshot mResolvedSnapshot = null;
            // Check the result of the open operation
            if (result.getStatus().isSuccess()) {
                mResolvedSnapshot = result.getSnapshot();
            } else {
                if(result.getStatus().getStatusCode() == 4004) {
                    // Starting at 3 gives up to seven resolveConflict attempts, numbered 4 through
                    // 10.
                    mResolvedSnapshot = owner.getSnapshotWithRetry(result, 3);
                }
            }
            if(mResolvedSnapshot != null) {

                try {
                    owner.savedBytes = mResolvedSnapshot.getSnapshotContents().readFully();
                    // This merge runs on the background thread before onPostExecute refreshes the
                    // menu, so the menu is redrawn from the merged values.
                    owner.activity.getGame().getSaveManager().loadProgressBytes(owner.savedBytes);
                } catch (IOException e) {
                    Log.e(SavedGamesManager.getTag(), "Error while reading Snapshot.", e);
                    Gdx.app.log("Saved games", e.getMessage() + "");
                }
            } else {
                Log.e(SavedGamesManager.getTag(), "Error while loading: " + result.getStatus().getStatusCode());
                Gdx.app.log("Saved games", "Error while loading: "
                        + result.getStatus().getStatusCode());
            }


            return result.getStatus().getStatusCode();
        } catch (RuntimeException e) {
            Gdx.app.log("Saved games", "RuntimeException: " + e.getMessage());
            // onPostExecute ignores the status, so the menu refresh still happens after an
            // exception.
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        owner.activity.getGame().refreshMainMenu();
    }

}
