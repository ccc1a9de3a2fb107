/*
 * Sizes tiles and panels from the screen's horizontal pixel density, capped by the screen width.
 */
package com.bravilor.tttl.progress;

import com.badlogic.gdx.Gdx;

public class TileMetrics {

    public static float clampedSize(float desired, float ceiling) {
        // interprets 'desired' as a size in cm

        float pixels = Gdx.graphics.getPpcX() * desired;
        // For example, 100 pixels per cm and 15 cm give 1500 pixels, but on a 1080-pixel-wide
        // screen the cap of 972 is returned instead.
        if (pixels < ceiling) {
            return pixels;
        }
        else {
            return ceiling;
        }
    }

    public static float getMaxTileSize() {
        return clampedSize(15, Gdx.graphics.getWidth() * 0.9f);
    }
    
    public static float getPanelSize() {
        float maxSize = 1000;
        float size = Math.min(maxSize, TileMetrics.getMaxTileSize());
        // The size is capped at 1000 before taking 30%, so a panel is at most 300 pixels; with a
        // 972 tile size the result is 291.6.
        return size * 0.3f;
    }
}
