/*
 * Ties one fixed pack index to a button on the video reward screen; each click passes that index
 * to the screen's selectPack.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Level button listener for the reward screen.
 */
class LevelButtonListener extends ClickListener {

  final int packIndex;
  final VideoRewardScreen screen;

  LevelButtonListener(VideoRewardScreen screen, int index) {
    this.screen = screen;
    // The index is stored once here and stays the same for the life of this listener.
    this.packIndex = index;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.screen.selectPack(this.packIndex);
  }

}
