/*
 * Fixed catalogue of 37 store products, each with an id, a display name, a "desc" placeholder and
 * a price string. The list runs from the all-packs product through seven bundles to 29 single
 * packs. PuzzleUtils keeps one instance in productList. Its getPacksForProduct turns these ids
 * into level packs, matching bundle ids by product line and difficulty and single-pack ids against
 * each pack's getIapId.
 */
package com.bravilor.tttl;

import java.util.ArrayList;

/**
 * Package-private ArrayList subclass that only fills itself in the constructor.
 */
final class IapProductList extends ArrayList<com.bravilor.tttl.progress.BuyableProduct> {
    IapProductList() {
        // Prices here are fixed euro strings, while PurchaseObserverImpl.handleInstall builds its
        // separate entitlements list from the store's own pricing.
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_all_packs", "All packs", "desc", "26.00€"));
        // product bundles
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t", "Traditional Bundle", "desc", "13.50€"));
        // "iap_t" and "iap_e" each cover a whole product line; the four bundles after them narrow
        // the line to one difficulty.
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e", "Experimental Bundle", "desc", "13.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy", "Traditional Easy Bundle", "desc", "6.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard", "Traditional Hard Bundle", "desc", "6.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w", "Wrapping Bundle", "desc", "6.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d", "Diagonals Bundle", "desc", "6.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_wd", "Wrapping Diag. Bundle", "desc", "6.50€"));
        // packs
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy_6", "Easy Pack 6x6", "desc", "3.50€"));
        // Single-pack ids are the bundle id plus the board size, running from 6 to 16 in steps of
        // 2.
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy_8", "Easy Pack 8x8", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy_10", "Easy Pack 10x10", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy_12", "Easy Pack 12x12", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy_14", "Easy Pack 14x14", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_easy_16", "Easy Pack 16x16", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard_6", "Hard Pack 6x6", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard_8", "Hard Pack 8x8", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard_10", "Hard Pack 10x10", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard_12", "Hard Pack 12x12", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard_14", "Hard Pack 14x14", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_t_hard_16", "Hard Pack 16x16", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w_6", "Wrapping Pack 6x6", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w_8", "Wrapping Pack 8x8", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w_10", "Wrapping Pack 10x10", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w_12", "Wrapping Pack 12x12", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w_14", "Wrapping Pack 14x14", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_w_16", "Wrapping Pack 16x16", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d_6", "Diagonals Pack 6x6", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d_8", "Diagonals Pack 8x8", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d_10", "Diagonals Pack 10x10", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d_12", "Diagonals Pack 12x12", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d_14", "Diagonals Pack 14x14", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_d_16", "Diagonals Pack 16x16", "desc", "3.50€"));
        // The wrapping-with-diagonals series starts at 8x8, so it has five packs where each other
        // series has six.
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_wd_8", "Wrapping Diag. 8x8", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_wd_10", "Wrapping Diag. 10x10", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_wd_12", "Wrapping Diag. 12x12", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_wd_14", "Wrapping Diag. 14x14", "desc", "3.50€"));
        this.add(new com.bravilor.tttl.progress.BuyableProduct("iap_e_wd_16", "Wrapping Diag. 16x16", "desc", "3.50€"));
    }
}
