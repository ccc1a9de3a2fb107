package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

/**
 * Resets all progress through the save manager, then closes the dialog; nothing here asks for
 * confirmation first.
 */
class ResetProgressListener extends ClickListener {
    final SavedGamesDialog owner;

    ResetProgressListener(SavedGamesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainGame.getInstance().getSaveManager().resetProgress();
        owner.dismiss();
    }
}
