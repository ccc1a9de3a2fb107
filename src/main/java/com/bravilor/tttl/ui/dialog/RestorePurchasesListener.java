/*
 * Handles the Restore Purchases button. It first makes the menu loading indicator visible, then
 * asks the gdx-pay purchase manager to restore earlier purchases.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

/**
 * Called when the user clicks the button to restore IAP purchases.
 * */
class RestorePurchasesListener extends ClickListener {
    final SettingsDialog settingsDialog;

    RestorePurchasesListener(SettingsDialog settingsDialog) {
        super();
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The indicator is shown before the request starts. Nothing in this listener hides it
        // again.
        MainGame.getInstance().setMenuLoadingVisible(true);
        PurchaseSystem.getManager().purchaseRestore();
    }
}
