/*
 * Claims a DailyRewardScreen reward only on a double tap, keeping the time of the pending first
 * tap in the screen's lastTapTime, where 0 means none.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DoubleTapListener extends ClickListener {
    final DailyRewardScreen target;

    DoubleTapListener(DailyRewardScreen target) {
        this.target = target;
    }

    // Claims only on a second tap within two seconds of the first
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (target.lastTapTime == 0 || System.currentTimeMillis() - target.lastTapTime > 2000) {
            target.lastTapTime = System.currentTimeMillis();
        } else {
            // A gap of exactly 2000 ms, or a tap after the reward is claimed, falls through to
            // restart the window.
            if (System.currentTimeMillis() - target.lastTapTime < 2000 && !target.alreadyClaimed) {
                target.claim();
            } else {
                target.lastTapTime = System.currentTimeMillis();
            }
        }
    }
}
