package com.bravilor.tttl;

import com.badlogic.gdx.utils.I18NBundle;

/**
 * Static access to the texts of the i18n/TTTLBundle bundle that Assets has loaded.
 */
public class Strings {
    /**
     * Stays null until the first Strings is created, and the static getters need that to have
     * happened.
     */
    private static I18NBundle bundle;

    public Strings() {
        // Created after Assets, whose constructor has already finished loading the bundle.
        bundle = Assets.getAssetManager().get("i18n/TTTLBundle", I18NBundle.class);
    }

    public static String getString(String key) {
        // I18NBundle.get throws MissingResourceException for an unknown key.
        return bundle.get(key);
    }

    /**
     * Fills the {0}, {1}, ... placeholders of the text with args.
     */
    public static String getFormattedString(String key, Object... args) {
        // For example, the text "Level {0} of {1}" with args 3 and 10 gives "Level 3 of 10".
        return bundle.format(key, args);
    }
}
