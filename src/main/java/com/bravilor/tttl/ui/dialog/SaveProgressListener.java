/*
 * Handles the save button by saving the puzzle's progress, then switching to the LevelSelectScreen
 * for the puzzle's world and level without dismissing the dialog first.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.screens.LevelSelectScreen;

class SaveProgressListener extends ClickListener {

    final SaveProgressDialog dialog;

    SaveProgressListener(final SaveProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.puzzle.saveProgress();
        MainGame.getInstance().switchScreen(new LevelSelectScreen(dialog.puzzle.getWorld(), dialog.puzzle.getLevel()));
    }
}
