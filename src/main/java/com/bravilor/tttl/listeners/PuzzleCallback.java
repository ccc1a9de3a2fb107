package com.bravilor.tttl.listeners;

import com.bravilor.tttl.Puzzle;

/**
 * External callback to attach to a puzzle.
 */

public interface PuzzleCallback {

  //called when the user completes a level, with its XP reward and the level progress and level before it
  void onSolved(Puzzle puzzle, int reward, double progressBefore, int levelBefore);

  //called when the board changes
  void onChanged();

}
