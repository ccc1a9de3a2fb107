package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Called when the user clicks to view the second page. Puts the second page in the first one's place, resizes
 * tutorial dialog to fit.
 **/
class TutorialNextListener extends ClickListener {
    final TutorialDialog tutorial;

    TutorialNextListener(TutorialDialog tutorial) {
        super();
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The page takes the rules page's cell, sized from its own minimum height, then the dialog
        // shrinks or grows to fit it. The dialog width never changes.
        tutorial.getCell(tutorial.rulesTable).setActor(tutorial.examplesTable).size(tutorial.width, tutorial.examplesTable.getMinHeight());
        // Resizing must follow the swap: getMinHeight() reflects only the current page.
        tutorial.setSize(tutorial.width, tutorial.getMinHeight());
    }
}
