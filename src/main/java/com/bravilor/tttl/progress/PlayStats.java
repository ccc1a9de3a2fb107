/*
 * Keeps running totals per level pack in the game preferences, keyed by the pack's constant name,
 * e.g. "total_time_Easy1". Each call reads the total (0 if missing), adds the amount and flushes.
 */
package com.bravilor.tttl.progress;

import com.badlogic.gdx.Preferences;
import com.bravilor.tttl.MainGame;

public class PlayStats {

    public static void addFirstTimeSolved(LevelPack levelPack, int sum) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putLong("total_first_time_" + levelPack, preferences.getLong("total_first_time_" + levelPack, 0) + sum);
        preferences.flush();
    }

    public static void addTotalTime(LevelPack levelPack, int sum) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putLong("total_time_" + levelPack, preferences.getLong("total_time_" + levelPack, 0) + sum);
        preferences.flush();
    }

}
