package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Callback of the dialog's show sequence. Marks the dialog finished and calls restoreRendering().
 */
class SavedGamesDismissListener implements TweenCallback {
    final SavedGamesDialog dialog;

    SavedGamesDismissListener(SavedGamesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Set the flag before calling restoreRendering(), so any code that restoreRendering() reaches already
        // sees the dialog as finished.
        dialog.finished = true;
        dialog.restoreRendering();
    }
}
