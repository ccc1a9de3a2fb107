/*
 * Counts taps on a TileRain in static fields shared by every TileRain, and toggles the console on
 * the fifth tap counted within a ten-second window.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.bravilor.tttl.MainGame;

class DebugTapListener extends ActorGestureListener {
    final TileRain tileRain;

    DebugTapListener(TileRain tileRain, float maxTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay) {
        super(maxTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay);
        this.tileRain = tileRain;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        // lastTapTime marks the first tap of a window, not the latest tap. Once more than 10000 ms
        // have passed since it, the count restarts and the current tap opens a new window.
        if (TimeUtils.millis() - TileRain.lastTapTime > 10000) {
            TileRain.tapCount = 0;
            TileRain.lastTapTime = TimeUtils.millis();
        }
        TileRain.tapCount++;
        if (TileRain.tapCount == 5) {
            MainGame.getInstance().toggleConsole();
            // lastTapTime is left unchanged here, so five more taps in the same window toggle the
            // console again.
            TileRain.tapCount = 0;
        }
    }
}
