/*
 * Sends the retry button to a pack selection screen chosen by a substring of the product id, or to
 * the main menu.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.ProductLine;

class RetryListener extends ClickListener {
    final AfterBuyScreen screen;

    RetryListener(AfterBuyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Checked first, so any id containing iap_t, such as iap_t_easy, goes to the traditional
        // line, while iap_all_packs matches neither test and ends at the menu.
        if(screen.productId.contains("iap_t")) {
            MainGame.getInstance().switchScreen(new PackSelectScreen(ProductLine.Traditional));
        } else if(screen.productId.contains("iap_e")) {
            MainGame.getInstance().switchScreen(new PackSelectScreen(ProductLine.Experimental));
        }else {
            MainGame.getInstance().switchScreen(new MainMenuScreen());
        }
    }

}
