/*
 * Click listener for the tutorial's Got it button. Each click calls the tutorial's dismiss(),
 * which also notifies the puzzle screen.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Dismisses the tutorial.
 **/
class TutorialGotItListener extends ClickListener {
    final TutorialDialog tutorial;

    TutorialGotItListener(TutorialDialog tutorial) {
        super();
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        tutorial.dismiss();
    }
}
