/*
 * Closes the given ConsolePanel when the actor it is attached to is clicked; ConsolePanel puts it
 * on the header's X button.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ConsoleCloseListener extends ClickListener {
    final ConsolePanel panel;

    ConsoleCloseListener(ConsolePanel consolePanel) {
        this.panel = consolePanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.panel.close();
    }
}
