/*
 * Two product lines, each with a prefix that forms its purchase-token key and begins the purchase
 * ids of its packs.
 */
package com.bravilor.tttl.progress;

public enum ProductLine {

    Traditional("iap_t"), Experimental("iap_e");

    private String prefix;

    ProductLine(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

}
