/*
 * Posted by AndroidLauncher.deleteSavedGames so that the saved-games picker opens on the UI
 * thread.
 */
package com.bravilor.tttl;

/**
 * Opens Play Games' saved-games picker.
 */
class SnapshotPickerRunnable implements Runnable {
    final AndroidLauncher activity;

    SnapshotPickerRunnable(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.savedGamesManager.showSnapshotPicker();
    }
}
