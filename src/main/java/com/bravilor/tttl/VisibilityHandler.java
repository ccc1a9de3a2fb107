/*
 * An Android Handler that toggles the manager's banner view by message code. Code 0 makes it
 * visible, 1 sets it GONE so it takes no layout space, and any other code is ignored.
 */
package com.bravilor.tttl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler {
    final RewardedAdManager manager;

    VisibilityHandler(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.manager.bannerView.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.manager.bannerView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
