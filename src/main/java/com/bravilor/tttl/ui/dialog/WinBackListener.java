/*
 * Click listener for the win dialog's Back button; each click dismisses, which opens level select.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class WinBackListener extends ClickListener {

    final WinDialog dialog;

    WinBackListener(final WinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
