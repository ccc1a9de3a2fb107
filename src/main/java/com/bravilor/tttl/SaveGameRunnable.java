/*
 * Carries the game's save call to the UI thread, where AndroidLauncher.saveFile posts it. The byte
 * array is kept as given, so any change to it before run reaches the save.
 */
package com.bravilor.tttl;

/**
 * Writes the game's save to Play Games' saved games.
 */
class SaveGameRunnable implements Runnable {
    final AndroidLauncher activity;
    final byte[] bytes;
    final String description;
    final long playedTime;

    SaveGameRunnable(AndroidLauncher activity, byte[] bytes, String description, long playedTime) {
        this.activity = activity;
        this.bytes = bytes;
        this.description = description;
        this.playedTime = playedTime;
    }

    @Override
    public void run() {
        activity.savedGamesManager.saveGame(bytes, description, playedTime);
    }
}
