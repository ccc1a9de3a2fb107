package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Cancels leaving the puzzle; dismissing this dialog also takes it off the puzzle screen.
 */
class DontLeaveListener extends ClickListener {

    final SaveProgressDialog dialog;

    DontLeaveListener(final SaveProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
