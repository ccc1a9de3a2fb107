/*
 * Click listener for the diagonal tutorial's Got it button; each click dismisses the dialog, which
 * toggles the puzzle screen's tutorial dialog.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TutorialGotItListener2 extends ClickListener {

    final DiagonalTutorialDialog dialog;

    TutorialGotItListener2(final DiagonalTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
