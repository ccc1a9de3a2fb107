package com.bravilor.tttl.ui;

import b.a.a_2;
import b.a.k;

/**
 * Fires at each simulated level-up, updating the label and showing the level-reached dialog.
 */
class LevelChoiceListener implements k {
    final LevelIndicator indicator;
    final int level;

    LevelChoiceListener(LevelIndicator levelIndicator, int level) {
        this.indicator = levelIndicator;
        this.level = level;
    }

    @Override
    public void a(int type, a_2<?> source) {
        this.indicator.levelLabel.setText("" + this.level);
        this.indicator.showRing(this.level);
    }
}
