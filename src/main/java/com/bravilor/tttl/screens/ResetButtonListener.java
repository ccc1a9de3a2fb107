/*
 * Each click calls undo on the puzzle of the screen that owns the button bar, without touching the
 * tip label.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the reset button.
 */
class ResetButtonListener extends ClickListener {

  final PuzzleScreen.ButtonBar holder;

  ResetButtonListener(PuzzleScreen.ButtonBar holder) {
    this.holder = holder;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.holder.screen.puzzle.undo();
  }

}
