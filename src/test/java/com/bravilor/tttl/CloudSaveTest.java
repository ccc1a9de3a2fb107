/*
 * Robolectric tests of Play Games cloud saves. The helpers open the "snapshotTemp" snapshot
 * through a connected client, either to read its contents as UTF-8 or to commit a JSON save to it.
 * localProgress edits the TTTLdata preferences before the launcher starts, so a test can set both
 * sides before they meet. One test signs in, saves, then loads a save picked in the saved games
 * picker. The other checks, key by key, which side wins when a cloud save merges with local
 * progress at start.
 */
package com.bravilor.tttl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudSaveTest extends GameTest {

    /** The Play Games saved game that every cloud save of the game goes to. */
    private static Snapshot openCloudSave(GoogleApiClient client) {
        // createIfNotFound is true, so a missing snapshot is created; await blocks until the open
        // completes.
        return Games.Snapshots.open(client, "snapshotTemp", true).await().getSnapshot();
    }

    private static GoogleApiClient signedInClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        client.connect();
        return client;
    }

    private static String cloudSave() {
        try {
            // The checked IOException is wrapped so cloudSave can be called inside a frameUntil
            // lambda.
            return new String(openCloudSave(signedInClient()).getSnapshotContents().readFully(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A save that another device of the player committed. */
    private static void putCloudSave(String json) {
        GoogleApiClient client = signedInClient();
        Snapshot snapshot = openCloudSave(client);
        snapshot.getSnapshotContents().writeBytes(json.getBytes());
        // Commits the new contents with a description and closes the snapshot, as another device's
        // save would.
        Games.Snapshots.commitAndClose(client, snapshot, new SnapshotMetadataChange.Builder().setDescription("Level: 100").build());
    }

    /** The game's preferences as they are on the device before the launcher starts. */
    private static SharedPreferences.Editor localProgress() {
        // Mode 0 is MODE_PRIVATE; the file name is the one the game's progress is read from in
        // these tests.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", 0).edit();
    }

    @Test
    public void signingInSavesProgressToTheCloudAndAPickedSavedGameIsLoaded() {
        // A distinct xp value lets the saved JSON be recognised in the cloud.
        localProgress().putLong("xp", 107).commit();
        start();
        tap("Ok");
        tap(withListener("StartPackListener"));
        tap("Sign in");
        frameUntil(() -> !withText("Save").isEmpty());
        assertTrue(game.isSignedIn());

        tap("Save");
        // Polls the snapshot until the local xp of 107 shows up in it.
        frameUntil(() -> cloudSave().contains("\"xp\":107"));

        putCloudSave("{\"xp\":5542,\"shared\":true}");
        tap(withListener("StartPackListener"));
        tap("Saved games");
        // "Saved games" must start an activity for result with REQUEST_SAVED_GAMES; answering it
        // with RESULT_OK and an empty Intent plays the player's pick.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AndroidLauncher.REQUEST_SAVED_GAMES, picker.requestCode);
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        // Only the cloud JSON has "shared":true, so the shared label shows that the picked save
        // was applied.
        frameUntil(() -> !withText(Strings.getString("shareButtonShared")).isEmpty());
        assertEquals(100, ExperienceController.getInstance().getLevel());

        tap(withListener("StartPackListener"));
        tap("Sign out");
        assertFalse(game.isSignedIn());
        tap(withListener("StartPackListener"));
        // After signing out the menu offers "Sign in" again.
        find("Sign in");
    }

    @Test
    public void theCloudSaveIsMergedKeyByKeyWhenTheSignedInMenuShows() {
        // auto_sign_in is set so the merge runs at start without a "Sign in" tap in this test.
        localProgress().putBoolean("auto_sign_in", true).putLong("xp", 100).putLong("wins_Easy6_1", 3)
                .putLong("best_time_Easy6_1", 40).putLong("best_time_Easy6_2", 90).putLong("last_xp_Easy6_1", 9)
                .putBoolean("completed_Easy6_1", true).putString("gift_purchaseToken", "a").putString("save_Easy6_3", "9")
                .commit();
        putCloudSave("{\"xp\":5542,\"wins_Easy6_1\":1,\"best_time_Easy6_1\":90,\"best_time_Easy6_2\":40,"
                + "\"last_xp_Easy6_1\":4,\"last_daily_puzzle_day\":99,\"completed_Easy6_1\":false,"
                + "\"completed_Easy6_2\":true,\"shared\":true,\"gift_purchaseToken\":\"12345\",\"save_Easy6_3\":\"7\","
                + "\"player\":\"Ann\"}");
        start();
        frameUntil(() -> !withText(Strings.getString("shareButtonShared")).isEmpty());

        // Expected merge: the higher wins count and the lower best time; the cloud value for
        // last_xp, completed, gift token, save and player; last_daily_puzzle_day must end up a day
        // of the month, not 99.
        Preferences prefs = game.getPreferences();
        assertEquals(100, ExperienceController.getInstance().getLevel());
        assertEquals(3, prefs.getLong("wins_Easy6_1"));
        assertEquals(40, prefs.getLong("best_time_Easy6_1"));
        assertEquals(40, prefs.getLong("best_time_Easy6_2"));
        assertEquals(4, prefs.getLong("last_xp_Easy6_1"));
        assertTrue(prefs.getLong("last_daily_puzzle_day") <= 31);
        assertFalse(prefs.getBoolean("completed_Easy6_1"));
        assertTrue(prefs.getBoolean("completed_Easy6_2"));
        assertEquals("12345", prefs.getString("gift_purchaseToken"));
        assertEquals("7", prefs.getString("save_Easy6_3"));
        assertEquals("Ann", prefs.getString("player"));
    }
}
