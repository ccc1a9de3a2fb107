package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

/**
 * Called when the user clicks the sign in button. Tries to sign the user in.
 */
class SignInClickListener extends ClickListener{
    final SavedGamesDialog dialog;

    SignInClickListener(SavedGamesDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // This only starts sign-in. The dialog stays in its signed-out layout until something
        // calls showSignedInLayout().
        MainGame.getInstance().startSignIn();
    }
}
