package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Removes the second page, readds the first one, resizes the tutorial dialog.
 **/
class TutorialBackListener extends ClickListener {
    final TutorialDialog tutorial;

    TutorialBackListener(TutorialDialog tutorial) {
        super();
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        tutorial.removeActor(tutorial.examplesTable);
        // Mirror of TutorialNextListener: swap in the rules page and refit the height.
        tutorial.add(tutorial.rulesTable).size(tutorial.width, tutorial.rulesTable.getMinHeight());
        tutorial.setSize(tutorial.width, tutorial.getMinHeight());
    }
}
