/*
 * Builds the in-app purchase catalogue for the gdx-pay PurchaseSystem. The constructor reads the
 * game's Preferences from the MainGame singleton. setupStore registers a fixed list of entitlement
 * offers in a PurchaseManagerConfig and installs a PurchaseObserverImpl with that config, but only
 * when the platform provides a purchase manager. getEntitlements hands out the entitlements list
 * as is.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.bravilor.tttl.progress.BuyableProduct;

import java.util.ArrayList;
import java.util.List;

public class StoreSetup {

    ArrayList<BuyableProduct> entitlements;
    Preferences preferences;

    /**
     * MainGame's singleton must already exist when this runs, since its preferences are read here.
     */
    public StoreSetup() {

        preferences = MainGame.getInstance().getPreferences();
    }

    /**
     * PurchaseSystem is static, so the manager and observer installed here apply to the whole app
     * once install returns.
     */
    public void setupStore() {
        // The library's restart hook runs before anything else in this method touches
        // PurchaseSystem, including the hasManager check.
        PurchaseSystem.onAppRestarted();

        // Without a platform purchase manager the method does nothing: no config is built and no
        // observer is installed.
        if (PurchaseSystem.hasManager()) {
            PurchaseManagerConfig config = new PurchaseManagerConfig();
            // Every offer is an ENTITLEMENT, a one-time product that stays owned rather than a
            // consumable. The offer variable is reused, and each new Offer must be added before it
            // is replaced, so a dropped addOffer call silently leaves that product out. This first
            // series covers the easy and hard identifiers with suffixes 6 to 16 in steps of 2.
            Offer offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy_6");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy_8");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy_10");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy_12");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy_14");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy_16");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard_6");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard_8");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard_10");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard_12");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard_14");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard_16");
            config.addOffer(offer);

            // After the numbered series come the same prefixes without a number, then the bare
            // iap_t identifier, making 15 offers in this group.
            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_easy");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t_hard");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_t");
            config.addOffer(offer);



            // The iap_e group repeats the pattern, with w and d series running from 6 to 16.
            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w_6");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w_8");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w_10");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w_12");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w_14");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w_16");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d_6");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d_8");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d_10");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d_12");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d_14");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d_16");
            config.addOffer(offer);

            // The wd series begins at 8, so there is no iap_e_wd_6 offer.
            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_wd_8");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_wd_10");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_wd_12");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_wd_14");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_wd_16");
            config.addOffer(offer);


            // The unnumbered w, d and wd identifiers and the bare iap_e follow, making 21 offers
            // in this group.
            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_w");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_d");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e_wd");
            config.addOffer(offer);

            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_e");
            config.addOffer(offer);



            // A single iap_all_packs offer closes the list, giving 37 offers in total.
            offer = new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("iap_all_packs");
            config.addOffer(offer);

            // This is the only store parameter set; the value is passed through exactly as
            // written.
            config.addStoreParam("AppleiOS", "ios_key");
            // install comes after every addOffer, so the config it receives already holds all 37
            // offers. The observer is given both this setup and the same config.
            PurchaseSystem.install(new PurchaseObserverImpl(this, config), config);
        }//hasManager

    }

    /**
     * Returns the field itself rather than a copy, so the caller and this class share one list.
     */
    public List<BuyableProduct> getEntitlements() {
        return entitlements;
    }


}
