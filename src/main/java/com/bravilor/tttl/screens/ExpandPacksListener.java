/*
 * Opens the main menu's settings dialog whenever the attached actor is clicked.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ExpandPacksListener extends ClickListener {
    final MainMenuScreen screen;

    ExpandPacksListener(final MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x,
            final float y) {
        screen.showSettingsDialog();
    }
}
