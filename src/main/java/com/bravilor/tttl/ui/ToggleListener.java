package com.bravilor.tttl.ui;

import b.a.a_2;
import b.a.k;

import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.Settings;

/**
 * Run when the fill animation ends: it turns continuous rendering off again if battery saving is
 * enabled.
 */
class ToggleListener implements k {
    final LevelIndicator indicator;

    ToggleListener(LevelIndicator levelIndicator) {
        this.indicator = levelIndicator;
    }

    @Override
    public void a(int type, a_2<?> source) {
        // XOR with true negates the flag, so rendering stays on only when battery saving is off.
        MainGame.getInstance().setRendering(true ^ Settings.isBatterySaving());
    }
}
