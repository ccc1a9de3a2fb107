/*
 * Each click calls toggleResetDialog on the puzzle screen that owns the button bar; the listener
 * keeps no state of its own.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the redo button.
 */
class RedoButtonListener extends ClickListener {

  final PuzzleScreen.ButtonBar holder;

  RedoButtonListener(PuzzleScreen.ButtonBar holder) {
    this.holder = holder;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.holder.screen.toggleResetDialog();
  }

}
