/*
 * When clicked, asks the main menu to show its saved games dialog, then calls onShow on that
 * dialog.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StartPackListener extends ClickListener {
    final MainMenuScreen screen;

    StartPackListener(final MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x,
            final float y) {
        screen.showSavedGamesDialog();
        // Runs after showSavedGamesDialog, so it acts on whatever dialog that call left in
        // savedGamesDialog.
        screen.savedGamesDialog.onShow();
    }
}
