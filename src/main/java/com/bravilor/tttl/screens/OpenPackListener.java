/*
 * On click, opens the pack selection screen of the product line that the bought pack belongs to;
 * the pack is fixed when the listener is built.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.LevelPack;

class OpenPackListener extends ClickListener {
    final AfterBuyScreen screen;
    final LevelPack pack;

    OpenPackListener(AfterBuyScreen screen, LevelPack pack) {
        this.screen = screen;
        this.pack = pack;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        MainGame.getInstance().switchScreen(new PackSelectScreen(pack.getProductLine()));
    }

}
