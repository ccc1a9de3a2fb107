/*
 * Switches the purchase screen to its bundle list when the bundles tab is clicked. The list is
 * rebuilt only if packs were showing; packsSelected is then cleared either way, so repeated clicks
 * change nothing.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the bundles button.
 */
class BundlesTabListener extends ClickListener {

  final PurchaseScreen screen;

  BundlesTabListener(PurchaseScreen screen) {
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    if (this.screen.packsSelected) {
      this.screen.showBundles();
    }
    this.screen.packsSelected = false;
  }

}
