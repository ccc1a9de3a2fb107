/*
 * Robolectric tests of the daily reward streak and the daily puzzles it unlocks, driven through
 * the menu. Tests seed xp, streak day or unlock counts in TTTLdata before start. nextDay moves the
 * stored claim back one day between claims. They check the reward list, claiming by button or by
 * double tap, that the XP gained is the XP shown, which dailies each streak day unlocks, and that
 * a new day replaces the local daily puzzle file and resets its progress.
 */
package com.bravilor.tttl;

import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.buttons.DayButton;
import com.bravilor.tttl.ui.buttons.LevelButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DailyRewardTest extends GameTest {

    /** Makes the stored last claim another day than today, as it reads on the next day. */
    private void nextDay() {
        Calendar now = Calendar.getInstance();
        // Stored as year*1000 + day of year, minus 1: on day 45 of year Y it writes Y*1000+44. On
        // day 1 this gives Y*1000, which still differs from today, all the screen needs to offer a
        // claim.
        game.getPreferences().putLong("daily_last_claim", now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR) - 1).flush();
    }

    private String gained(int xp) {
        return Strings.getFormattedString("gainXp", xp);
    }

    @Test
    public void atTheTopLevelTheRewardsAreThoseOfTheLastLevel() {
        // The seeded xp puts the player at level 1000, the top level the assertion checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", 0).edit().putLong("xp", 1750000000L).commit();
        start();
        assertEquals(1000, ExperienceController.getInstance().getLevel());
        tap("Ok");
        tap(Strings.getString("dailyRewards"));
        assertEquals("Day 1 300xp", rows(DayButton.class).get(0));
    }

    @Test
    public void claimingTheDailyRewardByButtonOrDoubleTapGivesXpAndUnlocksADailyPuzzle() {
        start();
        tap("Ok");
        tap(Strings.getString("dailyRewards"));
        // Seven rows with rising XP; days 2 to 7 each unlock one daily, three traditional then
        // three experimental.
        assertEquals("[Day 1 10xp, Day 2 Unlock 1st Daily Traditional 13xp, Day 3 Unlock 2nd Daily Traditional 15xp, "
                + "Day 4 Unlock 3rd Daily Traditional 18xp, Day 5 Unlock 1st Daily Experimental 20xp, "
                + "Day 6 Unlock 2nd Daily Experimental 23xp, Day 7 Unlock 3rd Daily Experimental 26xp]",
                rows(DayButton.class).toString());
        tap(Strings.getString("dailyreward.claim"));
        find(gained(10));
        assertEquals(10, ExperienceController.getInstance().getXp());
        // Day 1 gives 10 xp but unlocks no daily puzzle.
        assertEquals(0, GameProgress.getUnlockedCount(LevelPack.DailyTraditional));
        tap("Back to menu");

        tap(Strings.getString("dailyRewards"));
        // Tapping the already-claimed button must not add xp again.
        tap(Strings.getString("dailyreward.already-claimed"));
        assertEquals(10, ExperienceController.getInstance().getXp());

        nextDay();
        back();
        tap(Strings.getString("dailyRewards"));
        find(Strings.getString("dailyreward.claim"));
        // After a claim the list moves on a day, so its seventh row is Day 8, repeating Day 1's
        // 10xp.
        assertEquals("Day 8 10xp", rows(DayButton.class).get(6));
        Actor today = find("Day 2");
        // A single tap on today's row claims nothing; the second tap claims it, so the xp becomes
        // 10 + 13 = 23.
        tap(today);
        assertTrue(withText(gained(13)).isEmpty());
        tap(today);
        find(gained(13));
        assertEquals(23, ExperienceController.getInstance().getXp());

        tap("Back to menu");
        tap(Strings.getString("traditional"));
        tap("Daily Traditional");
        // Day 2's claim opened one daily traditional level, shown as "1 11 XP".
        assertEquals("[1 11 XP]", rows(LevelButton.class).toString());
    }

    @Test
    public void streakDaysFourToSevenUnlockTheLastDailiesAndTheXpShownIsTheXpGiven() {
        // Starts the streak at day 4 with two dailies already unlocked.
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", Context.MODE_PRIVATE).edit()
                .putLong("daily_current_day", 4).putLong("dailies_unlocked", 2).commit();
        start();
        tap("Ok");
        // Expected unlock count after claiming days 4 to 8: one more each day up to 6, and day 8
        // adds none.
        int[] unlocked = {3, 4, 5, 6, 6};
        for (int day = 4; day <= 8; day++) {
            int before = ExperienceController.getInstance().getXp();
            tap(Strings.getString("dailyRewards"));
            TextButton today = (TextButton) find("Day " + day);
            // Today's row is marked by the secondary button style at medium scale.
            assertEquals(UiStyles.getInstance().secondaryButtonStyle(TileScale.Medium), today.getStyle());
            // The row's last label is its XP, such as "18xp"; stripping "xp" gives the promised
            // amount, which must equal both the gain message and the xp added.
            String xp = labels(today).get(labels(today).size() - 1);
            tap(Strings.getString("dailyreward.claim"));
            find(gained(Integer.parseInt(xp.replace("xp", ""))));
            assertEquals(before + Integer.parseInt(xp.replace("xp", "")), ExperienceController.getInstance().getXp());
            assertEquals(unlocked[day - 4], game.getPreferences().getLong("dailies_unlocked"));
            tap("Back to menu");
            // Makes the next iteration's claim fall on a new day.
            nextDay();
        }
        assertEquals(3, GameProgress.getUnlockedCount(LevelPack.DailyTraditional));
        assertEquals(3, GameProgress.getUnlockedCount(LevelPack.DailyExperimental));
        tap(Strings.getString("experimental"));
        tap("Daily Experimental");
        find("1. Wrapping \n2. Diagonals \n3. Wrapping + diagonals \n");
        assertEquals(3, rows(LevelButton.class).size());
    }

    /** The daily puzzles of a day of the year: line k of the day is line (k-1)*366 + day-1 of the source. */
    private static String dailyLines(int dayOfYear) {
        String[] source = Gdx.files.internal("puzzles/dailytraditional1.txt").readString().split("\n");
        return source[dayOfYear - 1] + "\n" + source[366 + dayOfYear - 1] + "\n" + source[732 + dayOfYear - 1] + "\n";
    }

    @Test
    public void aNewDayLoadsThatDaysPuzzlesAndClearsTheDailyProgress() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", Context.MODE_PRIVATE).edit()
                .putLong("dailies_unlocked", 3).commit();
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap("Daily Traditional");
        String fresh = rows(LevelButton.class).toString();
        tap("1");
        // W wins level 1, so the pack list shows one of three done as 33%.
        key(KeyEvent.KEYCODE_W);
        back();
        back();
        assertTrue(labels(find("Daily Traditional")).contains("33% done"));

        Calendar yesterday = Calendar.getInstance();
        int today = yesterday.get(Calendar.DAY_OF_YEAR);
        yesterday.add(Calendar.DATE, -1);
        // Stores yesterday's day of month and month and writes yesterday's puzzles to the local
        // file, so the game sees stale dailies.
        game.getPreferences().putLong("last_daily_puzzle_day", yesterday.get(Calendar.DATE))
                .putLong("last_daily_puzzle_month", yesterday.get(Calendar.MONTH)).flush();
        Gdx.files.local("puzzles/dailytraditional.txt").writeString(dailyLines(yesterday.get(Calendar.DAY_OF_YEAR)), false);
        back();
        tap(Strings.getString("traditional"));
        assertTrue(labels(find("Daily Traditional")).contains("0% done"));
        String loaded = Gdx.files.local("puzzles/dailytraditional.txt").readString();
        int now = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Either day is accepted in case the run crosses midnight between the two Calendar reads.
        assertTrue(loaded.equals(dailyLines(today)) || loaded.equals(dailyLines(now)));
        tap("Daily Traditional");
        // The level list must read as before any level was won, so the progress was cleared.
        assertEquals(fresh, rows(LevelButton.class).toString());
    }
}
