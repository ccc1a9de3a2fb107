/*
 * Holds one FreeType generator each for Main and MainBordered, both reading the same TTF. The
 * border comes from getFont's borderWidth, and no other FrameStyle gets a generator here.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.bravilor.tttl.progress.FrameStyle;

import java.util.HashMap;

class FontGeneratorMap extends HashMap<FrameStyle, FreeTypeFontGenerator> {
    final Assets manager;

    FontGeneratorMap(final Assets manager) {
        this.manager = manager;
        put(FrameStyle.Main, new FreeTypeFontGenerator(
                Gdx.files.internal("fonts/conthrax-sb.ttf")));
        put(FrameStyle.MainBordered, new FreeTypeFontGenerator(
                Gdx.files.internal("fonts/conthrax-sb.ttf")));
    }
}
