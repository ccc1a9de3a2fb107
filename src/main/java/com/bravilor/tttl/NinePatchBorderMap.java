/*
 * Gives the border width in pixels, used for all four sides, of each nine-patch that
 * Assets.getNinePatch can build; keys are lowercase to match its lookup.
 */
package com.bravilor.tttl;

import java.util.HashMap;

class NinePatchBorderMap extends HashMap<String, Integer> {
    final Assets manager;

    NinePatchBorderMap(final Assets manager) {
        this.manager = manager;
        put("windowbackground", 1);
        put("background_opacity", 1);
        put("primarybutton", 2);
        put("secondarybutton", 2);
        put("tertiarybutton", 2);
    }
}
