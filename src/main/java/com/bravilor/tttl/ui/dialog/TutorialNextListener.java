package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Called when the user clicks to view the second page. Removes the first page, adds the second, resizes tutorial dialog
 * to fit.
 **/
class TutorialNextListener extends ClickListener {
    final TutorialDialog tutorial;

    TutorialNextListener(TutorialDialog tutorial) {
        super();
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        tutorial.removeActor(tutorial.rulesTable);
        // The page is sized from its own minimum height, then the dialog shrinks or grows to fit
        // it. The dialog width never changes.
        tutorial.add(tutorial.examplesTable).size(tutorial.width, tutorial.examplesTable.getMinHeight());
        // Resizing must follow add(): getMinHeight() reflects only the current page.
        tutorial.setSize(tutorial.width, tutorial.getMinHeight());
    }
}
