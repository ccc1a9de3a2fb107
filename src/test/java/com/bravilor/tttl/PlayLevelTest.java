package com.bravilor.tttl;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.Point2;
import com.bravilor.tttl.progress.ProductLine;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayLevelTest extends GameTest {
    /** Easy 1, level 1 (6-6-BbAdahADcBaBe) and its only solution, top row first. */
    private static final String[] SOLUTION = {"OXOOXX", "OXOOXX", "XOXXOO", "XXOOXO", "OOXXOX", "XOXXOO"};

    private Puzzle puzzle() {
        return ((PuzzleScreen) screen()).getPuzzle();
    }

    private PuzzleScreen.TileGrid grid() {
        return ((PuzzleScreen) screen()).getGrid();
    }

    /** The cells the board draws as tile_problematic, as "x,y". */
    private Set<String> problemCells() {
        PuzzleScreen.TileGrid grid = grid();
        TextureRegion problem = UiStyles.getInstance().getRegion("tile_problematic");
        // The grid is 7 tiles wide with the board one tile in from the left, so x = (drawX -
        // gridX) / tile - 1. This holds only for 6-wide boards.
        float tile = grid.getWidth() / 7;
        Set<String> cells = new TreeSet<String>();
        // A Batch that draws nothing and records where tile_problematic is drawn. Every call
        // returns null.
        grid.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class}, (proxy, method, args) -> {
            // args is null for calls that take no arguments.
            if (args != null && args[0] == problem) {
                cells.add(Math.round(((float) args[1] - grid.getX()) / tile - 1) + "," + Math.round(((float) args[2] - grid.getY()) / tile));
            }
            return null;
        }), 1);
        return cells;
    }

    @Test
    public void tappingCellsCyclesXOAndEmptyShowsRuleBreaksAndASolveKeepsTheBestTime() {
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        tap("1");
        tap("Next");
        tap("Got it");
        // Waits for the clock to reach 0:01 so that a solve stores a time of at least 1.
        frameUntil(() -> !withText("0:01").isEmpty());

        // Values: 0 empty, 1 X, 2 O, 3 fixed X. A tap cycles 0, 1, 2, 0.
        tapCell(0, 5);
        assertEquals(1, puzzle().getCell(0, 5));
        tapCell(0, 5);
        assertEquals(2, puzzle().getCell(0, 5));
        tapCell(0, 5);
        assertEquals(0, puzzle().getCell(0, 5));
        tapCell(1, 5);
        // Cell (1,5) is fixed, and tapping it changes nothing.
        assertEquals(3, puzzle().getCell(1, 5));

        // Row y=3 reads ".....O": three X side by side break the rules.
        tapCell(0, 3);
        tapCell(1, 3);
        tapCell(2, 3);
        assertEquals("[0,3, 1,3, 2,3]", problemCells().toString());
        assertEquals(3, puzzle().getColumn13Count(3));
        // A fourth X in the row is a majority: every X of the row is shown.
        tapCell(4, 3);
        assertEquals("[0,3, 1,3, 2,3, 4,3]", problemCells().toString());

        for (int row = 0; row < 6; row++) {
            for (int x = 0; x < 6; x++) {
                // SOLUTION lists the top row first, but y counts from the bottom.
                int y = 5 - row;
                int wanted = SOLUTION[row].charAt(x) == 'X' ? 1 : 2;
                // Stops at fixed cells and after the solving tap, because further taps would
                // change a solved board.
                while (puzzle().getCell(x, y) != wanted && puzzle().getCell(x, y) < 3 && !puzzle().isSolved()) {
                    long before = Math.max(1, puzzle().getElapsedSeconds());
                    tapCell(x, y);
                    if (puzzle().isSolved()) {
                        long best = GameProgress.getBestTime(LevelPack.Easy1, 1);
                        // The best time is bounded by the clock just before and just after the
                        // solving tap.
                        assertTrue(best >= before && best <= Math.max(1, puzzle().getElapsedSeconds()));
                    }
                }
            }
        }
        assertTrue(puzzle().isSolved());
        assertEquals("[]", problemCells().toString());
        tap("Back");
        assertTrue(screen() instanceof LevelSelectScreen);
        tap("1");
        find(PuzzleUtils.formatTime(GameProgress.getBestTime(LevelPack.Easy1, 1)));
    }

    /** The board as rows from the top: fixed X and O in upper case, the player's in lower case. */
    private static String rows(Puzzle puzzle) {
        StringBuilder rows = new StringBuilder();
        for (int y = puzzle.getHeight() - 1; y >= 0; y--) {
            for (int x = 0; x < puzzle.getWidth(); x++) {
                // The cell value is the index into this string, so 4 is a fixed O.
                rows.append(".xoXO".charAt(puzzle.getCell(x, y)));
            }
            rows.append(y > 0 ? "/" : "");
        }
        return rows.toString();
    }

    /** A level of the pack played by clicks until it holds the given rows (top first). */
    private static Puzzle play(LevelPack pack, String line, String... board) {
        // Level index 2, so an entry under save_Easy1_2 is read.
        Puzzle puzzle = new Puzzle(ProductLine.Traditional, pack, 2, line);
        for (int y = 0; y < board.length; y++) {
            // The board's row count is used as its width too, so only square boards work.
            for (int x = 0; x < board.length; x++) {
                // X needs one click and O two. Fixed cells are left as they are.
                for (int clicks = board[board.length - 1 - y].charAt(x) == 'X' ? 1 : 2; clicks > 0 && puzzle.getCell(x, y) < 3; clicks--) {
                    puzzle.onCellClick(x, y);
                }
            }
        }
        return puzzle;
    }

    @Test
    public void aLevelLinePlacesFixedPiecesRowByRowFromTheTopLeft() {
        start();
        // A leading space and a trailing newline in the line are ignored.
        assertEquals("X.X./..../X.../.O..", rows(new Puzzle(ProductLine.Traditional, LevelPack.Easy1, 2, " 4-4-ABFe\n")));
        // z moves on 25 cells and places nothing; a letter past the last cell ends the line.
        assertEquals("....../....../....../....../.X..../......", rows(new Puzzle(ProductLine.Traditional, LevelPack.Easy1, 2, "6-6-zAzzB")));
    }

    @Test
    public void onlyAFullBoardWithoutLinesOrMajoritiesUnderItsPacksRulesIsSolved() {
        start();
        String[] example = {"XOXO", "OXOX", "XXOO", "OOXX"};
        assertTrue(play(LevelPack.Easy1, "4-4-ABFe", example).isSolved());
        assertTrue(play(LevelPack.Wrapping1, "4-4-ABFe", example).isSolved());
        assertTrue(play(LevelPack.Diagonals1, "4-4-ABFe", example).isSolved());
        // Every row holds three X out of four, a majority.
        assertFalse(play(LevelPack.Easy1, "4-4-z", "XOXX", "OXOO", "XOXX", "OXOO").isSolved());
        assertFalse(play(LevelPack.Easy1, "6-6-z", "XXXOOO", "OOOXXX", "XXXOOO", "OOOXXX", "XXXOOO", "OOOXXX").isSolved());

        // Row 1 (y=7) runs X X O O X O O X: a line of three across the edge on wrapping packs.
        String[] edge = {"XXOOXOOX", "XXOXOXOO", "OOXXOXXO", "XXOOXOOX", "OOXXOXXO", "XXOXOXOO", "OOXOXOXX", "OOXOXOXX"};
        // Without wrapping, the row's ends do not join.
        assertTrue(play(LevelPack.Easy1, "8-8-z", edge).isSolved());
        Puzzle wrapping = play(LevelPack.Wrapping1, "8-8-z", edge);
        assertFalse(wrapping.isSolved());
        // With wrapping, columns 7, 0 and 1 form the line, so column 2 is not marked.
        assertTrue(wrapping.isProblemCell(new Point2(7, 7)) && wrapping.isProblemCell(new Point2(1, 7)));
        assertFalse(wrapping.isProblemCell(new Point2(2, 7)));

        // A checkerboard has four of a kind on both diagonals.
        String[] checker = {"XOXO", "OXOX", "XOXO", "OXOX"};
        // Wrapping alone does not check diagonals.
        assertTrue(play(LevelPack.Wrapping1, "4-4-z", checker).isSolved());
        Puzzle diagonals = play(LevelPack.Diagonals1, "4-4-z", checker);
        assertFalse(diagonals.isSolved());
        // The top-left and top-right corners each lie on a full diagonal.
        assertTrue(diagonals.isProblemCell(new Point2(0, 3)) && diagonals.isProblemCell(new Point2(3, 3)));
    }

    @Test
    public void aSaveIsRestoredWithItsTimeButAnOutdatedOneIsDropped() {
        start();
        // Saves hold one digit per cell, row by row from the bottom row.
        game.getPreferences().putString("save_Easy1_2", "4.4.0400310000023030");
        GameProgress.setTime(LevelPack.Easy1, 2, 100);
        Puzzle restored = new Puzzle(ProductLine.Traditional, LevelPack.Easy1, 2, "4-4-ABFe");
        assertEquals("X.X./...o/Xx../.O..", rows(restored));
        // Allows up to 10 seconds of test run time on top of the stored 100.
        assertTrue(restored.getElapsedSeconds() >= 100 && restored.getElapsedSeconds() < 110);

        // The save has a fixed X at the top right that the level does not have.
        game.getPreferences().putString("save_Easy1_2", "4.4.1400300000003033").flush();
        // The save does not match the level, so the fresh board is used, the clock restarts and
        // the save is deleted.
        Puzzle fresh = new Puzzle(ProductLine.Traditional, LevelPack.Easy1, 2, "4-4-ABFe");
        assertEquals("X.X./..../X.../.O..", rows(fresh));
        assertTrue(fresh.getElapsedSeconds() < 10);
        assertFalse(game.getPreferences().contains("save_Easy1_2"));
    }
}
