/*
 * Click handler for the confirm button of HighlightOverlay: it restarts the overlay's puzzle and
 * then dismisses the overlay, which also toggles the screen's reset dialog.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ResetConfirmListener extends ClickListener {
    final HighlightOverlay owner;

    ResetConfirmListener(HighlightOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The restart comes before dismiss, so the puzzle is already reset when the screen toggles
        // the dialog off.
        owner.puzzle.restart();
        owner.dismiss();
    }
}
