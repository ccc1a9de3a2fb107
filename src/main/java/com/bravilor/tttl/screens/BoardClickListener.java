/*
 * Passes each board click, in the grid's local coordinates, to the tile grid's handleTouch.
 * Afterwards, if the grid's screen is in tutorial mode, it toggles that screen's label style.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Touch listener for the board. 
 */
class BoardClickListener extends ClickListener {

  final PuzzleScreen.TileGrid boardHolder;
  final PuzzleScreen screen;

  BoardClickListener(PuzzleScreen.TileGrid boardHolder,
                     PuzzleScreen screen) {
    this.boardHolder = boardHolder;
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    boardHolder.handleTouch(x, y);
    if (boardHolder.screen.isTutorial) {
      boardHolder.screen.toggleLabelStyle();
    }
  }


}
