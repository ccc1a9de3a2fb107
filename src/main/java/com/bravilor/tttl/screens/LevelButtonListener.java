package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Level button listener for the reward screen.
 */
class LevelButtonListener extends ClickListener {

  final int levelIndex;
  final VideoRewardScreen loader;

  LevelButtonListener(VideoRewardScreen loader, int index) {
    this.loader = loader;
    this.levelIndex = index;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    // The index stored at construction is passed on; the click position is ignored.
    this.loader.selectPack(this.levelIndex);
  }

}
