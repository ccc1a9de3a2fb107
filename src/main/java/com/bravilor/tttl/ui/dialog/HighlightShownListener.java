package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when the reset dialog's tween sequence ends: marks it finished and restores rendering.
 */
class HighlightShownListener implements TweenCallback {
    final HighlightOverlay owner;

    HighlightShownListener(HighlightOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        owner.finished = true;
        owner.restoreRendering();
    }
}
