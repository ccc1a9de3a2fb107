/*
 * Each click asks the platform layer, reached through the MainGame singleton, to show a rewarded
 * video. The result does not depend on the stored reward screen.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

/**
 * Click listener for the reward screen's video button.
 */
class MenuButtonListener extends ClickListener {

  final VideoRewardScreen screen;

  MenuButtonListener(VideoRewardScreen screen) {
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    MainGame.getInstance().getPlatform().showRewardedVideo();
  }

}
