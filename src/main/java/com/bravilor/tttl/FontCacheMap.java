/*
 * Pre-fills one empty scale-to-font map for every FrameStyle value, so Assets.getFont can use
 * fonts.get(style) for any style without a null check.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.bravilor.tttl.progress.FrameStyle;
import com.bravilor.tttl.progress.TileScale;

import java.util.HashMap;
import java.util.Map;

class FontCacheMap extends HashMap<FrameStyle, Map<TileScale, BitmapFont>> {
    final Assets manager;

    FontCacheMap(final Assets manager) {
        this.manager = manager;
        for (final FrameStyle key :
                FrameStyle.values()) {
            put(key,
                    new HashMap<>());
        }
    }
}
