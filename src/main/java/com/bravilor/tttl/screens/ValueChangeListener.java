/*
 * On any change event, the puzzle screen's grid table is laid out again through
 * PuzzleScreen.relayoutGrid. The screen's relayoutInProgress flag is checked first, so events
 * fired during that layout return at once.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Change listener for the puzzle screen.
 */
class ValueChangeListener extends ChangeListener {

  final PuzzleScreen screen;

  ValueChangeListener(PuzzleScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {

    if (this.screen.relayoutInProgress) {
      return;
    }

    //guard against re-entrant updates while refilling
    this.screen.relayoutInProgress = true;
    PuzzleScreen.relayoutGrid(this.screen, this.screen.gridTable);
    this.screen.relayoutInProgress = false;
  }

}
