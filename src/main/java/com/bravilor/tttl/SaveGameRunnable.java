package com.bravilor.tttl;

/**
 * Writes the game's save to Play Games' saved games.
 */
class SaveGameRunnable implements Runnable {
    final AndroidLauncher activity;
    final byte[] bytes;
    final String filename;
    final long saveDate;

    SaveGameRunnable(AndroidLauncher activity, byte[] bytes, String filename, long saveDate) {
        this.activity = activity;
        this.bytes = bytes;
        this.filename = filename;
        this.saveDate = saveDate;
    }

    @Override
    public void run() {
        activity.savedGamesManager.saveGame(bytes, filename, saveDate);
    }
}
