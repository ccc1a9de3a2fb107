/*
 * Reads and writes display settings in the game preferences. Getters supply a default when the key
 * is missing, and every setter flushes right away. Tile scale and always-fit are stored per grid
 * size, e.g. "settings_tile_scale_8", so each board size keeps its own value.
 */
package com.bravilor.tttl.progress;

import com.badlogic.gdx.Preferences;
import com.bravilor.tttl.MainGame;

public class Settings {

    public static void setTileScale(int gridSize, int scale) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putLong("settings_tile_scale_" + gridSize, scale);
        preferences.flush();
    }

    public static int getTileScale(int gridSize) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        // Defaults to 20 when nothing is stored for this grid size; the value is stored as a long
        // and cast back to int.
        return (int) preferences.getLong("settings_tile_scale_" + gridSize, 20);
    }

    public static boolean isScrolling() {
        Preferences preferences = MainGame.getInstance().getPreferences();
        // Scrolling is on by default.
        return preferences.getBoolean("settings_scrolling", true);
    }

    public static boolean isPastelMode() {
        Preferences preferences = MainGame.getInstance().getPreferences();
        // Pastel mode is off by default.
        return preferences.getBoolean("pastel_mode", false);
    }

    public static void setScrolling(boolean scrolling) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putBoolean("settings_scrolling", scrolling);
        preferences.flush();
    }

    public static boolean isAlwaysFit(int gridSize) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        // Always-fit defaults to true for each grid size.
        return preferences.getBoolean("settings_always_fit_" + gridSize, true);
    }

    public static void setPastelMode(boolean pastelMode) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putBoolean("pastel_mode", pastelMode);
        preferences.flush();
    }

    public static void setAlwaysFit(int gridSize, boolean alwaysFit) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putBoolean("settings_always_fit_" + gridSize, alwaysFit);
        preferences.flush();
    }

    public static boolean isBatterySaving() {
        Preferences preferences = MainGame.getInstance().getPreferences();
        // Battery saving is off by default.
        return preferences.getBoolean("settings_battery_saving", false);
    }

    public static void setBatterySaving(boolean batterySaveMode) {
        Preferences preferences = MainGame.getInstance().getPreferences();
        preferences.putBoolean("settings_battery_saving", batterySaveMode);
        preferences.flush();
    }

}
