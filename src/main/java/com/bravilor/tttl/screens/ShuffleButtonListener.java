/*
 * Each click moves the puzzle one step back and refreshes the tip label with that step's message.
 * Unlike the forward-step listener, it leaves the label's style as it is.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener that steps the puzzle back and updates the tip.
 */
class ShuffleButtonListener extends ClickListener {

  final PuzzleScreen.ButtonBar holder;

  ShuffleButtonListener(PuzzleScreen.ButtonBar holder) {
    this.holder = holder;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.holder.screen.puzzle.previousStep();
    this.holder.screen.tipLabel.setText(
        this.holder.screen.puzzle.getMessage());
  }

}
