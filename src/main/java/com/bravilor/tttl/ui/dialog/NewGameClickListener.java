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
        // Close the puzzle before switching screens. The pack and page are still read from it
        // afterwards to build the level select screen.
        owner.puzzle.close();
        MainGame.getInstance().switchScreen(new LevelSelectScreen(owner.puzzle.getPack(), owner.puzzle.getPage()));
    }
}
