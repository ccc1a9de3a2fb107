package com.bravilor.tttl.ui.dialog;

/**
 * Callback of the dialog's show sequence. Marks the dialog finished and calls toggleMute().
 */
class SavedGamesDismissListener implements b.a.k {
    final SavedGamesDialog dialog;

    SavedGamesDismissListener(SavedGamesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        // Set the flag before calling toggleMute(), so any code that toggleMute() reaches already
        // sees the dialog as finished.
        dialog.finished = true;
        dialog.toggleMute();
    }
}
