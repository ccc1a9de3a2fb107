/*
 * Pairs each constant with a fixed identifier string, set once by the constructor and returned by
 * getIapId.
 */
package com.bravilor.tttl.progress;

public enum IapProduct {
    Easy("iap_t_easy"),
    Hard("iap_t_hard"),
    Wrapping("iap_e_w"),
    Diagonals("iap_e_d"),
    WrapDiag("iap_e_wd");
    
    private String iapId;
    
    private IapProduct(String iapId) {
        this.iapId = iapId;
    }
    
    public String getIapId() {
        return iapId;
    }
}
