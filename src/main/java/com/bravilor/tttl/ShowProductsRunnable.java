package com.bravilor.tttl;

import com.bravilor.tttl.progress.BuyableProduct;

import java.util.List;

/**
 * Hands the products that the wallet answered to the purchase screen.
 */
class ShowProductsRunnable implements Runnable {
    final BillingManager owner;
    final List<BuyableProduct> products;

    ShowProductsRunnable(BillingManager owner, List<BuyableProduct> products) {
        this.owner = owner;
        this.products = products;
    }

    @Override
    public void run() {
        // Runs on the game's thread; an empty list is passed on when the wallet knows none of the
        // ids.
        owner.activity.getGame().showProducts(products);
    }
}
