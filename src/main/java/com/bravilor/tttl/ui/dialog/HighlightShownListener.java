package com.bravilor.tttl.ui.dialog;

/**
 * Runs when the reset dialog's tween sequence ends: marks it finished and toggles mute.
 */
class HighlightShownListener implements b.a.k {
    final HighlightOverlay owner;

    HighlightShownListener(HighlightOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        owner.finished = true;
        owner.toggleMute();
    }
}
