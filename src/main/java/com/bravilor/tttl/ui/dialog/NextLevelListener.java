/*
 * Handles the win dialog's Next button by opening a PuzzleScreen for the following level index, or
 * by dismissing the dialog when the check fails.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PuzzleScreen;

class NextLevelListener extends ClickListener {

    final WinDialog dialog;

    NextLevelListener(final WinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        int level = dialog.puzzle.getLevelIndex();
        // && binds tighter than ||, so the screen opens when the index is below getLevelCount and
        // the level is available, or when index plus one is unlocked.
        if (level < dialog.puzzle.getLevel().getLevelCount() && GameProgress.isAvailable(dialog.puzzle.getLevel())
                || GameProgress.areLevelsUnlocked(dialog.puzzle.getLevel(), level + 1)) {
            try {
                PuzzleScreen screen = new PuzzleScreen(dialog.puzzle.getWorld(), dialog.puzzle.getLevel(), ++level);
                MainGame.getInstance().switchScreen(screen);
            } catch (Exception e) {
                // If building or switching fails, the main menu opens with the exception message.
                MainGame.getInstance().switchScreen(new MainMenuScreen(e.getMessage()));
            }
        } else {
            dialog.dismiss();
        }
    }
}
