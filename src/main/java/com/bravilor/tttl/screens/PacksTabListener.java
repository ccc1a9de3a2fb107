/*
 * Each click shows the pack rows when bundles were showing, then sets packsSelected, so clicking
 * the packs tab again does nothing.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for the packs button.
 */
class PacksTabListener extends ClickListener {

  final PurchaseScreen screen;

  PacksTabListener(PurchaseScreen screen) {
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    if (!this.screen.packsSelected) {
      this.screen.showPacks();
    }
    this.screen.packsSelected = true;
  }

}
