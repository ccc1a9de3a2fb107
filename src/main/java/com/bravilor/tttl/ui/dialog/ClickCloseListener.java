/*
 * Click listener that dismisses the TutorialDialog2 it was built with each time the actor it is
 * attached to is clicked.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClickCloseListener extends ClickListener {

    final TutorialDialog2 dialog;

    ClickCloseListener(final TutorialDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
