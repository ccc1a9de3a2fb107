/*
 * Robolectric tests of two debug features: a console toggled by five taps on an empty corner of
 * the stage, and the W key that wins the open puzzle. The first test opens a pack through
 * preferences and overwrites its local level file. It checks that opening level 1 leaves the menu
 * showing, then reads the console's text through the recursive text helper. Closing is checked
 * both by five more taps and by the X button.
 */
package com.bravilor.tttl;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DebugConsoleTest extends GameTest {

    /** Five taps on an empty corner of the screen, where only the falling-tiles backdrop is. */
    private void tapBackgroundFiveTimes() {
        // All five taps land at stage point (5, 5).
        for (int i = 0; i < 5; i++) {
            tapStage(5, 5);
        }
    }

    /** All the text of the visible labels, one per line. */
    private static String text(Actor actor) {
        // Unlike GameTest.labels, hidden labels and hidden groups are skipped, so text from a
        // closed console does not count.
        StringBuilder text = new StringBuilder();
        if (actor instanceof Label && actor.isVisible()) {
            text.append(((Label) actor).getText()).append('\n');
        }
        if (actor instanceof Group && actor.isVisible()) {
            for (Actor child : ((Group) actor).getChildren()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }

    @Test
    public void fiveBackgroundTapsToggleTheConsoleThatShowsWhyALevelFailedToLoad() {
        start();
        tap("Ok");
        // A pack opened by a video reward, whose level file on the device is damaged.
        game.getPreferences().putLong("Hard 14x14_levels_unlocked", 1).flush();
        // Replaces the pack's level file on the device with five identical lines.
        Gdx.files.local("puzzles/hard14.txt").writeString("1-2-\n1-2-\n1-2-\n1-2-\n1-2-\n", false);
        tap(Strings.getString("traditional"));
        tap("Hard 14x14");
        tap("1");
        // The failed load must leave the main menu showing.
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(withText("Console").isEmpty());

        tapBackgroundFiveTimes();
        find("Console");
        String console = text(screen().getStage().getRoot());
        // The console must show the version line and the load error's message under the
        // MainMenuScreen tag.
        assertTrue(console, console.contains("[] Version: 1.0 (1)"));
        assertTrue(console, console.contains("[MainMenuScreen] Index 2 out of bounds for length 2"));
        tapBackgroundFiveTimes();
        assertTrue(withText("Console").isEmpty());
        tapBackgroundFiveTimes();
        tap("X");
        assertTrue(withText("Console").isEmpty());
    }

    @Test
    public void theWKeyWinsTheCurrentPuzzle() {
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        tap("1");
        assertTrue(screen() instanceof PuzzleScreen);
        assertFalse(GameProgress.isCompleted(LevelPack.Easy1, 1));
        // W must mark level 1 of Easy1 completed and bring up "Next".
        key(KeyEvent.KEYCODE_W);
        assertTrue(GameProgress.isCompleted(LevelPack.Easy1, 1));
        find("Next");
        back();
        assertTrue(screen() instanceof LevelSelectScreen);
    }
}
