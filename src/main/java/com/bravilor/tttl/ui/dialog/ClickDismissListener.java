/*
 * Click listener that dismisses the GainXpDialog it was built with each time the actor it is
 * attached to is clicked.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClickDismissListener extends ClickListener {

    final GainXpDialog dialog;

    ClickDismissListener(final GainXpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
