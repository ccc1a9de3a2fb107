/*
 * Plays the four tutorial packs and checks the rules dialog of a normal pack. playTutorial opens a
 * pack's first level, closes its rules dialog, then steps through the pack's script with the Next
 * and Previous buttons. At each step it checks the text shown and, for the first placing step, the
 * value placed, until the puzzle is solved. dialog() looks for an open PopupDialog among the
 * children of the stage root's second child. press() taps a button's centre without waiting for it
 * to settle. Each pack ends with three backs, so the next one starts from the main menu.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bravilor.tttl.progress.LevelData;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.LevelShape;
import com.bravilor.tttl.progress.Point2;
import com.bravilor.tttl.screens.PuzzleScreen;
import com.bravilor.tttl.ui.dialog.DiagonalTutorialDialog;
import com.bravilor.tttl.ui.dialog.GridTutorialDialog;
import com.bravilor.tttl.ui.dialog.PopupDialog;
import com.bravilor.tttl.ui.dialog.TutorialDialog;
import com.bravilor.tttl.ui.dialog.TutorialDialog2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TutorialTest extends GameTest {

    @Test
    public void eachTutorialPackStepsItsScriptWithPreviousAndNextToAWin() {
        start();
        tap("Ok");
        playTutorial("traditional", LevelPack.Tutorial, TutorialDialog.class, LevelData.standardSteps);
        playTutorial("experimental", LevelPack.WrappingTutorial, GridTutorialDialog.class, LevelData.wrappingSteps);
        playTutorial("experimental", LevelPack.DiagonalsTutorial, TutorialDialog2.class, LevelData.diagonalSteps);
        playTutorial("experimental", LevelPack.WrappingDiagonalsTutorial, DiagonalTutorialDialog.class, LevelData.wrappingDiagonalSteps);
    }

    @Test
    public void theRulesDialogOpensOverTheBoardOnlyTheFirstTimeAndTheInformationIconReopensIt() {
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap(LevelPack.Easy1.getDisplayName());
        tap("1");
        frame();
        assertEquals(TutorialDialog.class, dialog().getClass());
        Puzzle puzzle = ((PuzzleScreen) screen()).getPuzzle();
        // An empty cell of the right column, beside the dialog: the dialog's backdrop takes the tap.
        int y = 0;
        // Finds the lowest y whose cell in column 5 is empty.
        while (puzzle.getCell(5, y) != 0) {
            y++;
        }
        tapCell(5, y);
        // Still 0, so the tap never reached the board.
        assertEquals(0, puzzle.getCell(5, y));
        tap("Next");
        tap("Got it");
        assertNull(dialog());

        // Level 2 of the same pack opens with no dialog, because the rules show only the first
        // time.
        back();
        tap("2");
        frame();
        assertNull(dialog());
        // The information icon, found by its listener's name, reopens the rules.
        tap(withListener("RefreshButtonListener"));
        assertEquals(TutorialDialog.class, dialog().getClass());
        tap("Next");
        // Back on the second page returns to the first, and each page's button must lie inside the
        // dialog.
        assertInDialog("Got it");
        tap("Back");
        assertInDialog("Next");
        tap("Next");
        tap("Got it");
        assertNull(dialog());
    }

    /** The page's button lies inside the dialog, where the player sees it. */
    private void assertInDialog(String text) {
        Actor button = find(text);
        PopupDialog dialog = dialog();
        Vector2 low = button.localToStageCoordinates(new Vector2());
        Vector2 high = button.localToStageCoordinates(new Vector2(button.getWidth(), button.getHeight()));
        // The button's lower-left and upper-right corners in stage coordinates must both fall
        // within the dialog's rectangle; the message names the button.
        assertTrue(text, low.x >= dialog.getX() && high.x <= dialog.getX() + dialog.getWidth()
                && low.y >= dialog.getY() && high.y <= dialog.getY() + dialog.getHeight());
    }

    private void playTutorial(String line, LevelPack pack, Class<?> rules, LevelShape[] script) {
        tap(Strings.getString(line));
        tap(pack.getDisplayName());
        tap("1");
        frame();
        assertEquals(rules, dialog().getClass());
        // Only the traditional rules dialog has a first page to pass, through its own next
        // listener, before Got it.
        if (rules == TutorialDialog.class) {
            tap(withListener("TutorialNextListener"));
        }
        tap("Got it");
        assertNull(dialog());
        find(Strings.getString("puzzle.tutorial-tip"));

        Puzzle puzzle = ((PuzzleScreen) screen()).getPuzzle();
        Actor next = find("Next");
        // Stepping starts at index 1; each step with no cell only changes the text, and the loop
        // stops at the first step that places a value.
        int step = 1;
        while (script[step].getCell() == null) {
            press(next);
            find(script[step++].getText());
        }
        // The first placing step is checked both ways: Next puts its value in its cell, and
        // Previous empties it again and shows the previous step's text.
        Point2 placed = script[step].getCell();
        press(next);
        assertEquals(script[step].getValue(), puzzle.getCell(placed.x, placed.y));
        press(find("Previous"));
        assertEquals(0, puzzle.getCell(placed.x, placed.y));
        find(script[step - 1].getText());

        // step is not advanced after Previous, so this loop replays the placing step and then
        // every later one; the puzzle must stay unsolved until the last Next.
        for (; step < script.length; step++) {
            assertFalse(puzzle.isSolved());
            press(next);
            // Steps with empty text have nothing to look for.
            if (!script[step].getText().isEmpty()) {
                find(script[step].getText());
            }
        }
        assertTrue(puzzle.isSolved());
        find(Strings.getString("wellDone"));
        // Three backs lead from the puzzle to the level list, the pack list and the main menu.
        back();
        back();
        back();
    }

    /** A tap on a button that does not move (no wait for it to settle). */
    private void press(Actor button) {
        // The button's centre in stage coordinates goes straight to tapStage.
        Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        tapStage(centre.x, centre.y);
    }

    /** The dialog open over the screen's content, if any. */
    private PopupDialog dialog() {
        // The content layer is taken to be the root's second child; only there are dialogs looked
        // for.
        for (Actor actor : ((Group) screen().getStage().getRoot().getChild(1)).getChildren()) {
            if (actor instanceof PopupDialog) {
                return (PopupDialog) actor;
            }
        }
        return null;
    }
}
