/*
 * Drives the running game through taps to check three menu features: the share button, the rating
 * prompt on the pack list and the leaderboards button. The share button launches a chooser around
 * a send intent and grants XP once. The rating prompt keeps its next ask level in the game's
 * preferences under feedback_ask_level. The leaderboards button signs in on its first tap and
 * opens the board on the next. Each test stores XP before start so the player begins at a chosen
 * level, then inspects the intents the launcher started and the log lines it recorded.
 */
package com.bravilor.tttl;

import android.content.Intent;
import android.view.KeyEvent;

import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.PackSelectScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareRateLeaderboardTest extends GameTest {
    private static final String PROMPT = "Would you like to take a moment to rate this app?";

    /** Starts the game with the player's XP already stored on the device. */
    private void startWithXp(long xp) {
        // The commit is synchronous and happens before start(), so the XP is already stored when
        // the game starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", 0).edit().putLong("xp", xp).commit();
        start();
        // Dismisses the first-start notice, which has an Ok button.
        tap("Ok");
    }

    private int xp() {
        return ExperienceController.getInstance().getXp();
    }

    private long askLevel() {
        // 15 is the fallback when nothing is stored, the level of the first ask.
        return game.getPreferences().getLong("feedback_ask_level", 15);
    }

    @Test
    public void sharingTheAppOpensTheShareSheetAndGivesXpOnlyTheFirstTime() {
        startWithXp(0);
        String shared = Strings.getString("shareButtonShared");
        // The first share is labelled with its reward of 1000 XP; afterwards the button carries
        // the shareButtonShared text.
        tap(Strings.getFormattedString("shareButton", 1000));
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bravilor.tttl"));
        // Starting from 0, the one-time reward leaves exactly 1000.
        assertEquals(1000, xp());
        find(shared);

        // After going to the pack list and back, a second share still opens a chooser but the XP
        // stays at 1000.
        tap(Strings.getString("traditional"));
        back();
        tap(shared);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(launcher).getNextStartedActivity().getAction());
        assertEquals(1000, xp());
    }

    @Test
    public void atLevelFifteenThePackListAsksForARatingAndRateOpensTheStore() {
        // 403 XP puts the player at level fifteen, the default ask level, so the pack list shows
        // the prompt at once.
        startWithXp(403);
        tap(Strings.getString("traditional"));
        find(PROMPT);
        tap("Rate");
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.bravilor.tttl", market.getDataString());
        assertTrue(withText(PROMPT).isEmpty());

        // The pack rows respond once the prompt is gone, and coming back to the pack list does not
        // ask again.
        tap("Easy 1");
        assertTrue(screen() instanceof LevelSelectScreen);
        back();
        assertTrue(screen() instanceof PackSelectScreen);
        assertTrue(withText(PROMPT).isEmpty());
    }

    @Test
    public void notNowLeavesThePacksTappableAndAsksThirtyLevelsLaterNeverAsksAt180ThenAt1000() {
        // Going by the asserts below, 20543 XP puts the player at or past level 180 but below
        // 1000, so the prompt returns after each of the first two answers but not once the ask
        // level is 1000.
        startWithXp(20543);
        tap(Strings.getString("traditional"));
        tap("Not now");
        // Not now moves the ask level from the default 15 to 45.
        assertEquals(45, askLevel());
        assertTrue(withText(PROMPT).isEmpty());
        tap("Easy 1");
        assertTrue(screen() instanceof LevelSelectScreen);

        // Returning to the pack list shows the prompt again because the player is past 45; Never
        // then sets 180.
        back();
        tap("Never");
        assertEquals(180, askLevel());
        back();
        tap(Strings.getString("traditional"));
        // A second Never, now past 180, sets 1000.
        tap("Never");
        assertEquals(1000, askLevel());
        back();
        tap(Strings.getString("traditional"));
        assertTrue(withText(PROMPT).isEmpty());
    }

    @Test
    public void leaderboardsSignsInThenShowsTheBoardAndAWinSubmitsTheXp() {
        startWithXp(0);
        tap(Strings.getString("leaderboards"));
        // The first tap only signs in: frames run until sign-in is done, and no activity has been
        // started.
        frameUntil(() -> game.isSignedIn());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        tap(Strings.getString("leaderboards"));
        ShadowActivity.IntentForResult board = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.intent.getAction());
        assertEquals(AndroidLauncher.REQUEST_LEADERBOARD, board.requestCode);

        // Wins Easy 1 level 1 after its rules dialog; the W key wins the open level, as the win
        // tests also rely on.
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        tap("1");
        tap("Next");
        tap("Got it");
        key(KeyEvent.KEYCODE_W);
        // The log line starts with the leaderboard name and the new total followed by a space; the
        // space stops a longer number with the same leading digits from matching.
        String submitted = "submitScore leaderboard_xp: " + xp() + " ";
        assertTrue(xp() > 0);
        assertTrue(ShadowLog.getLogsForTag("Leaderboards").stream().anyMatch(log -> log.msg.startsWith(submitted)));
        // The win screen's own Leaderboards button opens the board too.
        tap("Leaderboards");
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD",
                shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
    }
}
