/*
 * Each click calls toggleTutorialDialog on the puzzle screen that owns the button bar; that screen
 * method alone decides what is shown.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the refresh button.
 */
class RefreshButtonListener extends ClickListener {

  final PuzzleScreen.ButtonBar holder;

  RefreshButtonListener(PuzzleScreen.ButtonBar holder) {
    this.holder = holder;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.holder.screen.toggleTutorialDialog();
  }

}
