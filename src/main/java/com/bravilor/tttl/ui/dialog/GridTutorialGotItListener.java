/*
 * Click listener for the grid tutorial's Got it button; each click dismisses the dialog, which
 * toggles the puzzle screen's tutorial dialog.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class GridTutorialGotItListener extends ClickListener {

    final GridTutorialDialog dialog;

    GridTutorialGotItListener(final GridTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
