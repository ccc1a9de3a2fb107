/*
 * Asks the platform layer to show an ad each time the attached actor is clicked, with no check on
 * game state first.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class ShowAdListener extends ClickListener {

    final MainMenuScreen screen;

    ShowAdListener(final MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        MainGame.getInstance().getPlatform().showAd();
    }
}
