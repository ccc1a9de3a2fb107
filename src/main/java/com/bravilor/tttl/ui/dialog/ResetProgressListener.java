package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

/**
 * Saves the progress to the cloud through the save manager, then closes the dialog.
 */
class ResetProgressListener extends ClickListener {
    final SavedGamesDialog owner;

    ResetProgressListener(SavedGamesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainGame.getInstance().getSaveManager().saveProgress();
        owner.dismiss();
    }
}
