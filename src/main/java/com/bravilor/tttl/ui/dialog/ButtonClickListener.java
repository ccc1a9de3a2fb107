/*
 * Click listener built for a WinDialog. Every click asks the platform object held by MainGame to
 * show an ad, whatever the click position.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

// passes the button click on to the platform
class ButtonClickListener extends ClickListener {
    final WinDialog owner;

    ButtonClickListener(WinDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainGame.getInstance().getPlatform().showAd();
    }
}
