/*
 * On click, opens the pack selection screen for the experimental product line, after
 * ClickListener's default handling; the stored screen is not read.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.ProductLine;

class OpenExperimentalListener extends ClickListener {
    final AfterBuyScreen screen;

    OpenExperimentalListener(AfterBuyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        MainGame.getInstance().switchScreen(new PackSelectScreen(ProductLine.Experimental));
    }

}
