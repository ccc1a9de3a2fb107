package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Puts the first page back in the second one's place, resizes the tutorial dialog.
 **/
class TutorialBackListener extends ClickListener {
    final TutorialDialog tutorial;

    TutorialBackListener(TutorialDialog tutorial) {
        super();
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Mirror of TutorialNextListener: swap in the rules page and refit the height.
        tutorial.getCell(tutorial.examplesTable).setActor(tutorial.rulesTable).size(tutorial.width, tutorial.rulesTable.getMinHeight());
        tutorial.setSize(tutorial.width, tutorial.getMinHeight());
    }
}
