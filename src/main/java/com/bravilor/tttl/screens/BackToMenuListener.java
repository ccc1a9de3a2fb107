/*
 * Sends a click on the after-purchase button back to the main menu, after ClickListener's own
 * click handling runs.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class BackToMenuListener extends ClickListener {
    final AfterBuyScreen screen;

    BackToMenuListener(AfterBuyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        MainGame.getInstance().switchScreen(new MainMenuScreen());
    }

}
