/*
 * Click handler for a pack list's premium button: it switches to a purchase screen for the owning
 * screen's product line, then tells the platform that this purchase screen was shown.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class BuyPremiumListener extends ClickListener {
  final PackSelectScreen screen;

  BuyPremiumListener(PackSelectScreen screen) {
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    MainGame.getInstance().switchScreen(new PurchaseScreen(screen.productLine));
    MainGame.getInstance().getPlatform().onPurchaseScreenShown();
  }
}
