package com.bravilor.tttl.screens;

/**
 * Opens a puzzle screen's rules dialog, posted so that it runs once that screen is current.
 */
class TutorialDialogRunnable implements Runnable {
    final PuzzleScreen screen;

    TutorialDialogRunnable(PuzzleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Acts on the screen given at construction, not on whatever screen is current when it
        // runs.
        screen.toggleTutorialDialog();
    }
}
