package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when the first slide-in tween ends and marks the dialog finished, without restoring rendering.
 */
class SaveDialogFadeInListener implements TweenCallback {

    final SaveProgressDialog dialog;

    SaveDialogFadeInListener(final SaveProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        dialog.finished = true;
    }
}
