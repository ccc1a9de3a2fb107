package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.screens.LevelSelectScreen;

/**
 * Called when the user hits the new game button. Goes back to the level select
 * screen.
 */
class NewGameClickListener extends ClickListener {
    final SaveProgressDialog owner;

    NewGameClickListener(SaveProgressDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Clear the puzzle's save before switching screens. The product line and level pack are
        // still read from it afterwards to build the level select screen.
        owner.puzzle.clearSave();
        MainGame.getInstance().switchScreen(new LevelSelectScreen(owner.puzzle.getWorld(), owner.puzzle.getLevel()));
    }
}
