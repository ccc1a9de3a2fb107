/*
 * Runs on the game's thread with the wallet's owned map and walks the game's product list, so
 * owned ids missing from that list are ignored.
 */
package com.bravilor.tttl;

import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.GameProgress;

import java.util.Map;

/**
 * Stores the owned products' tokens and removes the packs of products no longer owned.
 */
class StoreTokensRunnable implements Runnable {
    final BillingManager owner;
    final Map<String, String> owned;

    StoreTokensRunnable(BillingManager owner, Map<String, String> owned) {
        this.owner = owner;
        this.owned = owned;
    }

    @Override
    public void run() {
        for (BuyableProduct product : PuzzleUtils.productList) {
            if (owned.containsKey(product.getId())) {
                GameProgress.setPurchaseToken(product.getId(), owned.get(product.getId()));
            } else if (GameProgress.getPurchaseToken(product.getId()) != null) {
                owner.activity.getGame().deleteSaveFiles(product.getId());
            }
        }
    }
}
