package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

/**
 * Called when the user clicks the sign out button. Signs the user out.
 **/
class SignOutClickListener extends ClickListener {
    final SavedGamesDialog dialog;

    SignOutClickListener(SavedGamesDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The dialog reference is kept but not used here; sign-out goes straight to the game
        // instance, and this dialog is not rebuilt.
        MainGame.getInstance().signOut();
    }
}
