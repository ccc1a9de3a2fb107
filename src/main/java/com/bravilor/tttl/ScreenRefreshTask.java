package com.bravilor.tttl;

import com.bravilor.tttl.screens.MainMenuScreen;

/**
 * Runs after a cloud load: rebuilds the main menu, when it is shown, so the merged progress and
 * XP appear. Other screens, a puzzle in play among them, are left as they are.
 */
class ScreenRefreshTask implements Runnable {
    final MainGame game;

    ScreenRefreshTask(MainGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        // Only the type is checked, so a shown menu is always replaced by a new instance, even
        // when nothing changed.
        if (game.getScreen() instanceof MainMenuScreen) {
            game.switchScreen(new MainMenuScreen());
        }
    }
}
