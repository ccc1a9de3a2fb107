/*
 * Gives the puzzle screen an experience listener with empty handlers, so XP and level changes
 * reported to it have no visible effect.
 */
package com.bravilor.tttl.screens;

import com.bravilor.tttl.ExperienceController;

/**
 * Experience listener of the puzzle screen; ignores all updates.
 */
class EmptyBoardListener implements ExperienceController.ExperienceListener {

  final PuzzleScreen screen;

  EmptyBoardListener(PuzzleScreen screen) {
    this.screen = screen;
  }


  @Override
  public void onXpChanged(int oldVal, int newVal, int levelVal, int xpForLevelUp) {
  }

  @Override
  public void onLevelChanged(int oldLevel, int newLevel) {
  }


}
