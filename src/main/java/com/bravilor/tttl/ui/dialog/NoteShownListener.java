package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when the note overlay's tween sequence ends: marks the overlay finished and restores rendering.
 */
class NoteShownListener implements TweenCallback {
    final NoteOverlay owner;

    NoteShownListener(NoteOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        owner.finished = true;
        owner.restoreRendering();
    }
}
