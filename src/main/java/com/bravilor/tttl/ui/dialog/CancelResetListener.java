/*
 * Closes the reset confirmation without touching the puzzle; HighlightOverlay.dismiss also toggles
 * the screen's reset dialog off.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CancelResetListener extends ClickListener {
    final HighlightOverlay owner;

    CancelResetListener(HighlightOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.dismiss();
    }
}
