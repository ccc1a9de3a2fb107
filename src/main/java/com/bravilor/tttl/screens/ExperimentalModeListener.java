/*
 * Switches to the pack selection screen for the Experimental product line on click. The main menu
 * reference is stored but not read.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.ProductLine;

class ExperimentalModeListener extends ClickListener {
    final MainMenuScreen screen;

    ExperimentalModeListener(final MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x,
            final float y) {
        // A new screen is built on every click, so it always starts from its initial state.
        MainGame.getInstance().switchScreen(new PackSelectScreen(ProductLine.Experimental));
    }
}
