/*
 * Click handler that asks the platform to delete the saved games and then dismisses the
 * SavedGamesDialog it belongs to, both within the same click.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class DeleteSaveListener extends ClickListener {
    final SavedGamesDialog owner;

    DeleteSaveListener(SavedGamesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainGame.getInstance().getPlatform().deleteSavedGames();
        owner.dismiss();
    }
}
