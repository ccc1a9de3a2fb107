/*
 * Completion callback for LevelIndicator's fill animation; it sets MainGame's rendering flag to
 * on, or to off when battery saving is enabled.
 */
package com.bravilor.tttl.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.Settings;

class ToggleListener implements TweenCallback {
    final LevelIndicator indicator;

    ToggleListener(LevelIndicator levelIndicator) {
        this.indicator = levelIndicator;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        MainGame.getInstance().setRendering(!Settings.isBatterySaving());
    }
}
