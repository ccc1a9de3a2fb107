/*
 * Wins levels and checks the XP, the saved progress and the move on to the next level. fillBoard
 * reads the given cells of the open puzzle and completes them with a backtracking solver. It then
 * taps each player cell as many times as it takes to cycle it to the solved value. openLevel and
 * fillBoard are static and take the GameTest to act on. The later wins use the W key.
 */
package com.bravilor.tttl;

import android.view.KeyEvent;

import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WinLevelTest extends GameTest {

    /** From the main menu, opens a level of a traditional pack and closes its first rules dialog. */
    static void openLevel(GameTest test, LevelPack pack, String level) {
        test.tap("Ok");
        test.tap(Strings.getString("traditional"));
        test.tap(pack.getDisplayName());
        test.tap(level);
        test.tap("Next");
        test.tap("Got it");
    }

    private Puzzle puzzle() {
        return ((PuzzleScreen) screen()).getPuzzle();
    }

    @Test
    public void fillingTheBoardWithTapsWinsXpAndNextLeadsOnToALevelUp() {
        start();
        openLevel(this, LevelPack.Easy1, "1");
        fillBoard(this);
        assertTrue(puzzle().isSolved());
        find(Strings.getString("wellDone"));
        // Level 1 of Easy 1 gives 9 XP, both held in memory and saved under xp.
        find(Strings.getFormattedString("winXp", 9));
        assertEquals(9, ExperienceController.getInstance().getXp());
        assertEquals(9, game.getPreferences().getLong("xp"));
        assertTrue(GameProgress.isCompleted(LevelPack.Easy1, 1));

        // Winning levels 2 and 3 with W lifts the player to level 2, and the level-up text shows
        // after some frames.
        tap("Next");
        assertEquals(2, puzzle().getLevelIndex());
        key(KeyEvent.KEYCODE_W);
        tap("Next");
        assertEquals(3, puzzle().getLevelIndex());
        key(KeyEvent.KEYCODE_W);
        assertEquals(2, ExperienceController.getInstance().getLevel());
        frameUntil(() -> !withText(Strings.getFormattedString("levelReached", 2)).isEmpty());

        tap("Back");
        assertTrue(screen() instanceof LevelSelectScreen);
        // After these wins the level list shows up to 7 but not 8.
        find("7");
        assertTrue(withText("8").isEmpty());
    }

    @Test
    public void theLastLevelOfAPackOffersNoNextAndAReplayEarnsHalfTheXp() {
        start();
        // Level 3 is the last in the Tutorial pack, so the win screen has no Next.
        openLevel(this, LevelPack.Tutorial, "3");
        key(KeyEvent.KEYCODE_W);
        find(Strings.getFormattedString("winXp", 9));
        assertTrue(withText("Next").isEmpty());

        tap("Back");
        tap("3");
        key(KeyEvent.KEYCODE_W);
        // The replay gives 4, half of 9 rounded down, making 9 + 4 = 13.
        find(Strings.getFormattedString("winXp", 4));
        assertEquals(13, ExperienceController.getInstance().getXp());
    }

    /** Solves the open puzzle by taps on its cells (each tap cycles empty, X, O). */
    static void fillBoard(GameTest test) {
        PuzzleScreen screen = (PuzzleScreen) test.screen();
        Puzzle puzzle = screen.getPuzzle();
        int n = puzzle.getWidth();
        int[][] cells = new int[n][n];
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                // Values above 2 are given cells and are kept; player cells start at 0 so the
                // solver fills them.
                cells[x][y] = puzzle.getCell(x, y) > 2 ? puzzle.getCell(x, y) : 0;
            }
        }
        assertTrue(solve(cells, n, 0));
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                // Taps cycle empty, X, O, so the count is (target - current + 3) % 3: from O (2)
                // to X (1) gives 2 taps, O to empty to X; given cells get none.
                for (int taps = puzzle.getCell(x, y) > 2 ? 0 : (cells[x][y] - puzzle.getCell(x, y) + 3) % 3; taps > 0; taps--) {
                    test.tapCell(x, y);
                }
            }
        }
    }

    /** Fills the empty cells (1 = X, 2 = O) so that no line holds three of a kind or more than half of one. */
    private static boolean solve(int[][] cells, int n, int index) {
        // Every cell has been placed without breaking a rule.
        if (index == n * n) {
            return true;
        }
        // x = index % n and y = index / n, so on a 6-wide grid index 7 is x 1, y 1.
        int x = index % n;
        int y = index / n;
        // A given cell is only checked, never changed.
        if (cells[x][y] != 0) {
            return fits(cells, n, x, y) && solve(cells, n, index + 1);
        }
        for (int value = 1; value <= 2; value++) {
            cells[x][y] = value;
            if (fits(cells, n, x, y) && solve(cells, n, index + 1)) {
                return true;
            }
        }
        // Clears the cell so that later checks after backtracking do not count a value that was
        // not kept.
        cells[x][y] = 0;
        return false;
    }

    private static boolean fits(int[][] cells, int n, int x, int y) {
        int kind = kind(cells[x][y]);
        int inColumn = 0;
        int inRow = 0;
        for (int i = 0; i < n; i++) {
            inColumn += kind(cells[x][i]) == kind ? 1 : 0;
            inRow += kind(cells[i][y]) == kind ? 1 : 0;
        }
        // Any run of three of this kind in the cell's column or row fails, even one that does not
        // include (x, y).
        for (int i = 0; i + 2 < n; i++) {
            if (kind(cells[x][i]) == kind && kind(cells[x][i + 1]) == kind && kind(cells[x][i + 2]) == kind
                    || kind(cells[i][y]) == kind && kind(cells[i + 1][y]) == kind && kind(cells[i + 2][y]) == kind) {
                return false;
            }
        }
        // At most half of a line: on a 6-wide grid, up to 3 of a kind.
        return inColumn <= n / 2 && inRow <= n / 2;
    }

    private static int kind(int cell) {
        // Player and given values of the same mark share a kind: 1 and 3 give 1 (X), 2 and 4 give
        // 2 (O), and empty stays 0.
        return cell == 0 ? 0 : 2 - cell % 2;
    }
}
