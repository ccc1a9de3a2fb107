/*
 * Checks what the back key does on a started Easy 1 level 1: staying, leaving without a save, and
 * leaving with a save that later brings back the board and its clock. It also checks the
 * once-a-minute auto-save and that the save is removed once the board is solved. The helpers share
 * cellX and cellY, so each assertion after a reopen looks at the cell that tapEmptyCell last
 * marked. lastAutoSaveAMinuteAgo shifts a private timestamp so the next frame runs the auto-save
 * at once.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Preferences;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LeaveLevelTest extends GameTest {
    private static final String SAVE = "save_Easy1_1";
    private int cellX;
    private int cellY;

    private Puzzle puzzle() {
        return ((PuzzleScreen) screen()).getPuzzle();
    }

    /** Taps the first empty cell of the board once (an X). */
    private void tapEmptyCell() {
        Puzzle puzzle = puzzle();
        // Scans row by row from the current position: x wraps to 0 at the board width and y then
        // moves up one, so on a 6-wide board (5,0) is followed by (0,1). cellY has no bound, so an
        // empty cell must lie at or after the starting position.
        while (puzzle.getCell(cellX, cellY) != 0) {
            cellX = (cellX + 1) % puzzle.getWidth();
            cellY += cellX == 0 ? 1 : 0;
        }
        tapCell(cellX, cellY);
        assertEquals(1, puzzle.getCell(cellX, cellY));
    }

    @Test
    public void backOnAStartedPuzzleKeepsPlayingLeavesOrSavesAndTheSaveResumesWithItsTime() {
        start();
        WinLevelTest.openLevel(this, LevelPack.Easy1, "1");
        Preferences prefs = game.getPreferences();
        tapEmptyCell();
        back();
        tap(Strings.getString("dontLeave"));
        assertTrue(withText(Strings.getString("saveProgress")).isEmpty());
        assertEquals(1, puzzle().getCell(cellX, cellY));

        back();
        // Leaving without saving drops the save. After the reopen, cellX and cellY still name the
        // marked cell, which is empty again, so the next tapEmptyCell marks that same cell.
        tap(Strings.getString("dontSave"));
        assertTrue(screen() instanceof LevelSelectScreen);
        assertFalse(prefs.contains(SAVE));
        tap("1");
        assertEquals(0, puzzle().getCell(cellX, cellY));

        tapEmptyCell();
        // More than a second passes, so the stored time is at least 1.
        frameAfter(1100);
        back();
        tap(Strings.getString("save"));
        assertTrue(screen() instanceof LevelSelectScreen);
        int seconds = GameProgress.getTime(LevelPack.Easy1, 1);
        assertTrue(seconds >= 1);
        tap("1");
        assertEquals(1, puzzle().getCell(cellX, cellY));
        assertTrue(puzzle().getElapsedSeconds() >= seconds);

        // Leaving the resumed game at once still asks, and keeps the save.
        back();
        tap(Strings.getString("save"));
        assertTrue(prefs.contains(SAVE));
    }

    @Test
    public void theBoardIsAutoSavedEveryMinuteButASolvedOneIsNotAndReopensFresh() throws Exception {
        start();
        WinLevelTest.openLevel(this, LevelPack.Easy1, "1");
        Preferences prefs = game.getPreferences();
        // Opening the level already stores the untouched board as a save.
        String blank = prefs.getString(SAVE);
        assertFalse(blank.isEmpty());
        tapEmptyCell();
        frame();
        // Less than a minute has passed since the level opened, so the save still holds the blank
        // board.
        assertEquals(blank, prefs.getString(SAVE));
        lastAutoSaveAMinuteAgo();
        frame();
        // After four leading characters the save holds one character per cell, six per row, so
        // cell (2,1) would sit at index 4 + 6 + 2 = 12.
        assertEquals('1', prefs.getString(SAVE).charAt(4 + cellY * 6 + cellX));

        WinLevelTest.fillBoard(this);
        assertTrue(puzzle().isSolved());
        int xp = ExperienceController.getInstance().getXp();
        lastAutoSaveAMinuteAgo();
        frame();
        // Once the board is solved, the auto-save removes the save instead of writing it.
        assertFalse(prefs.contains(SAVE));

        back();
        tap("1");
        assertEquals(0, puzzle().getCell(cellX, cellY));
        assertFalse(puzzle().isSolved());
        assertEquals(xp, ExperienceController.getInstance().getXp());
    }

    /** Puzzle.autoSave compares the wall clock with the time of the last save: that save is moved a minute back. */
    private void lastAutoSaveAMinuteAgo() throws Exception {
        Field last = Puzzle.class.getDeclaredField("lastSaveTime");
        last.setAccessible(true);
        // 61000 ms is just past one minute, so the next frame finds the interval over.
        last.setLong(puzzle(), System.currentTimeMillis() - 61000);
    }
}
