package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the undo button.
 */
class UndoButtonListener extends ClickListener {

  final PuzzleScreen.ButtonBar holder;

  UndoButtonListener(PuzzleScreen.ButtonBar holder) {
    this.holder = holder;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    // Despite its name, this listener turns notes on and off.
    this.holder.screen.toggleScaleDialog();
  }

}
