package com.bravilor.tttl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message what 0 shows the banner and 1 removes it from the layout with GONE. Other values are
 * ignored.
 */
class VisibilityHandler extends Handler {
    final RewardedAdManager screen;

    VisibilityHandler(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.screen.bannerView.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.screen.bannerView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
