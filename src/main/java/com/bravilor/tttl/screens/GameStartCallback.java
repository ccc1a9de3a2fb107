package com.bravilor.tttl.screens;

import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Puzzle;
import com.bravilor.tttl.listeners.PuzzleCallback;
import com.bravilor.tttl.ui.dialog.WinDialog;

/**
 * Puzzle callback of the puzzle screen; shows the completion dialog.
 */
class GameStartCallback implements PuzzleCallback {

  final PuzzleScreen screen;

  GameStartCallback(PuzzleScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onSolved(Puzzle puzzle, int reward, double progressBefore, int levelBefore) {
    // The dialog is attached to the screen content and kept on the screen so it can be reached
    // later.
    this.screen.completionDialog = new WinDialog(puzzle, reward, progressBefore, levelBefore, this.screen.content);
    this.screen.content.addActor(this.screen.completionDialog);
    this.screen.completionDialog.onShow();

    // The tile rain is set up again each time a level is completed, after the dialog is shown.
    MainGame.getInstance().getTileRain().configure(200, 5, 0.4f);
  }

  @Override
  public void onChanged() {
  }

}
