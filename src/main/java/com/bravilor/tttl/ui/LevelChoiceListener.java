/*
 * Tween callback that, when it fires, writes a given level into the LevelIndicator's label and
 * opens its level-reached dialog; LevelIndicator schedules one for each level gained in a level-up
 * animation.
 */
package com.bravilor.tttl.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class LevelChoiceListener implements TweenCallback {
    final LevelIndicator indicator;
    final int level;

    LevelChoiceListener(LevelIndicator levelIndicator, int level) {
        this.indicator = levelIndicator;
        this.level = level;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.indicator.levelLabel.setText("" + this.level);
        this.indicator.showLevelReached(this.level);
    }
}
