package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when the second slide-in tween of the save dialog completes; it marks the dialog finished
 * and restores rendering.
 */
class SaveDialogShownListener implements TweenCallback {

    final SaveProgressDialog dialog;

    SaveDialogShownListener(final SaveProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        dialog.finished = true;
        dialog.restoreRendering();
    }
}
