/*
 * Stand-in for the AppCoins wallet's billing interface (not the real SDK's AIDL): the calls that
 * BillingManager makes on the wallet's billing service.
 */
package com.appcoins.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppcoinsBilling extends IInterface {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
}
