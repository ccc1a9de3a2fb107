/*
 * Sends each click on the back button to the owning screen's onBack, so every BaseScreen subclass
 * decides for itself where going back leads.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the back button.
 */
class BackButtonListener extends ClickListener {

  final BaseScreen screen;

  BackButtonListener(BaseScreen screen) {
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.screen.onBack();
  }

}
