/*
 * Picks which video reward screen to open for a click, checking the cases in this order:
 * NOT_NEEDED if all packs are purchased, LOADED if the game reports an ad loaded, LOADING while
 * the platform is still fetching one, and FAILED_TO_LOAD otherwise.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.GameProgress;

class VideoAdListener extends ClickListener {

    final MainMenuScreen screen;

    VideoAdListener(final MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // While the main menu says the boost is not ready, the click does nothing at all.
        if (!screen.isBoostReady()) return;
        // This check wins over a loaded ad: if both are true, the result is NOT_NEEDED.
        if (GameProgress.isAllPacksPurchased()) {
            MainGame.getInstance().switchScreen(new VideoRewardScreen(VideoRewardScreen.AdState.NOT_NEEDED));
        } else if (MainGame.getInstance().isLoaded()) {
            MainGame.getInstance().switchScreen(new VideoRewardScreen(VideoRewardScreen.AdState.LOADED));
        } else if (MainGame.getInstance().getPlatform().isVideoAdLoading()) {
            MainGame.getInstance().switchScreen(new VideoRewardScreen(VideoRewardScreen.AdState.LOADING));
        } else {
            MainGame.getInstance().switchScreen(new VideoRewardScreen(VideoRewardScreen.AdState.FAILED_TO_LOAD));
        }
    }

}
