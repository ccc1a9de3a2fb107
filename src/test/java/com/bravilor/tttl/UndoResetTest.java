/*
 * Checks undo and full reset on the first Easy 1 level. topRow reads row y=5 through the index
 * ".xoXO", so lowercase x and o are the player's marks and X and O, values 3 and 4, are given
 * cells. The first test places marks and takes them back one at a time with the
 * ResetButtonListener button. The second resets through the RedoButtonListener button, which asks
 * first and also restarts the clock.
 */
package com.bravilor.tttl;

import com.bravilor.tttl.progress.Point2;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UndoResetTest extends GameTest {
    private Puzzle puzzle() {
        return ((PuzzleScreen) screen()).getPuzzle();
    }

    /** Easy 1, level 1: 6-6-BbAdahADcBaBe, whose top row reads ".X.OX.". */
    private void openLevel() {
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        tap("1");
        tap("Next");
        tap("Got it");
    }

    /** The top row as ".xoXO" cells. */
    private String topRow() {
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < 6; x++) {
            // Cell value 0 to 4 indexes ".xoXO", e.g. 1 gives x and 4 gives O.
            row.append(".xoXO".charAt(puzzle().getCell(x, 5)));
        }
        return row.toString();
    }

    @Test
    public void theBackButtonTakesBackMovesOneAtATime() {
        openLevel();
        // Two taps cycle (0,5) from empty to X to O, giving o; the others get one tap each, and
        // the given X at (1,5) stays as it is.
        tapCell(0, 5);
        tapCell(0, 5);
        tapCell(1, 5);
        tapCell(2, 5);
        tapCell(5, 5);
        assertEquals("oXxOXx", topRow());
        // Column 0 has fixed X at y=0 and y=2: an X at y=1 makes a line of three.
        tapCell(0, 1);
        assertTrue(puzzle().isProblemCell(new Point2(0, 1)));

        tap(withListener("ResetButtonListener"));
        assertFalse(puzzle().isProblemCell(new Point2(0, 0)));
        assertEquals(0, puzzle().getCell(0, 1));
        tap(withListener("ResetButtonListener"));
        assertEquals("oXxOX.", topRow());
        tap(withListener("ResetButtonListener"));
        tap(withListener("ResetButtonListener"));
        assertEquals("xX.OX.", topRow());
        tap(withListener("ResetButtonListener"));
        tap(withListener("ResetButtonListener"));
        assertEquals(".X.OX.", topRow());
        assertEquals(2, puzzle().getRow13Count(0));
    }

    @Test
    public void resettingTheLevelAsksFirstThenClearsTheBoardAndTheClock() {
        openLevel();
        tapCell(0, 5);
        tapCell(2, 5);
        tapCell(2, 5);
        // Frames run until the clock shows 0:01, so the stored total time is above zero after the
        // reset.
        frameUntil(() -> !withText("0:01").isEmpty());

        tap(withListener("RedoButtonListener"));
        find("Are you sure you want to reset the puzzle?");
        // No closes the question and keeps the board as it was.
        tap("No");
        assertTrue(withText("Are you sure you want to reset the puzzle?").isEmpty());
        assertEquals("xXoOX.", topRow());

        tap(withListener("RedoButtonListener"));
        tap("Yes");
        assertTrue(withText("Are you sure you want to reset the puzzle?").isEmpty());
        assertEquals(".X.OX.", topRow());
        // The reset zeroes total_first_time_Easy1 but keeps total_time_Easy1, and the clock shows
        // 0:00 again.
        assertEquals(0, game.getPreferences().getLong("total_first_time_Easy1"));
        assertTrue(game.getPreferences().getLong("total_time_Easy1") > 0);
        find("0:00");
        // After the reset, an undo leaves the board as it is, and the next tap still cycles
        // normally.
        tap(withListener("ResetButtonListener"));
        assertEquals(".X.OX.", topRow());
        tapCell(0, 5);
        assertEquals("xX.OX.", topRow());
    }
}
