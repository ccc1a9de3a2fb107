/*
 * Opens the daily reward screen when clicked. It passes on whether the main menu says today's
 * reward is claimed, and that flag sets the screen's claim text and which day it starts from.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class DailyRewardListener extends ClickListener {
    final MainMenuScreen screen;

    DailyRewardListener(final MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainGame.getInstance().switchScreen(new DailyRewardScreen(screen.isDailyClaimedToday()));
    }
}
