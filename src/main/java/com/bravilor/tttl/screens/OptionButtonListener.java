/*
 * Each click moves the puzzle one step forward and shows the new step's message in the screen's
 * tip label.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener that steps the puzzle forward and updates the tip.
 */
class OptionButtonListener extends ClickListener {

  final PuzzleScreen.ButtonBar holder;

  OptionButtonListener(PuzzleScreen.ButtonBar holder) {
    this.holder = holder;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.holder.screen.puzzle.nextStep();
    this.holder.screen.tipLabel.setText(this.holder.screen.puzzle.getMessage());
    // The style is toggled only when it is still the normal one, so later clicks leave the label
    // in the other style instead of flipping it back.
    if (this.holder.screen.tipLabel.getStyle() == this.holder.screen.normalLabelStyle) {
      this.holder.screen.toggleLabelStyle();
    }
  }

}
