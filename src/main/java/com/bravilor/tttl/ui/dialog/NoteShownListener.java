package com.bravilor.tttl.ui.dialog;

/**
 * Runs when the note overlay's tween sequence ends: marks the overlay finished and toggles mute.
 */
class NoteShownListener implements b.a.k {
    final NoteOverlay owner;

    NoteShownListener(NoteOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        owner.finished = true;
        owner.toggleMute();
    }
}
