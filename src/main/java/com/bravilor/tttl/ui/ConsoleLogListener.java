/*
 * ConsolePanel adds this click listener to itself; a click anywhere on the panel prints a fixed
 * line to standard output and changes nothing else.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ConsoleLogListener extends ClickListener {
    final ConsolePanel panel;

    ConsoleLogListener(ConsolePanel consolePanel) {
        this.panel = consolePanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        System.out.println("Clicked on console");
    }
}
