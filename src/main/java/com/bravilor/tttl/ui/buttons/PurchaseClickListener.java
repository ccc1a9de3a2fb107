/*
 * Click handler for a PackButton: it shows the purchase spinner, reports the product id to the
 * platform layer and, only in launch mode 2, also asks the gdx-pay PurchaseSystem to buy that id.
 * The spinner is turned on here, and nothing in this listener turns it off.
 */
package com.bravilor.tttl.ui.buttons;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class PurchaseClickListener extends ClickListener {

    final PackButton button;

    PurchaseClickListener(PackButton button) {
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainGame.getInstance().setPurchaseSpinnerVisible(true);
        MainGame.getInstance().getPlatform().onPurchaseClicked(button.pack.getId());
        if (MainGame.getInstance().getLaunchMode() == 2) {
            PurchaseSystem.purchase(button.pack.getId());
        }
    }
}
