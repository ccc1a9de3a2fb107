/*
 * Claims the DailyRewardScreen reward on a single tap and does nothing once the screen's
 * alreadyClaimed flag is set.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TapListener extends ClickListener {
    final DailyRewardScreen target;

    TapListener(DailyRewardScreen target) {
        this.target = target;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!target.alreadyClaimed) {
            target.claim();
        }
    }
}
