package com.bravilor.tttl.listeners;

import com.bravilor.tttl.Puzzle;

/**
 * External callback to attach to a puzzle.
 */

public interface PuzzleCallback {

  //called when the user completes a level; parameters should include level info
  void onSolved(Puzzle puzzle, int levelIndex, double time, int difficulty);

  //called when the user cancels from the board
  void onChanged();

}
