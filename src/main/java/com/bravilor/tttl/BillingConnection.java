/*
 * Keeps a BillingManager's billingService field in step with an Android service binding: it is set
 * when the service connects and cleared when the connection drops.
 */
package com.bravilor.tttl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;

class BillingConnection implements ServiceConnection {
    final BillingManager manager;

    BillingConnection(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.manager.billingService = AppcoinsBillingStubHelper.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Set to null once the binding is lost, so any code reading billingService must allow for
        // null.
        this.manager.billingService = null;
    }
}
