/*
 * Stand-in for AdMob's RewardedVideoAd: an ad loads when the device has a
 * network connection and, when shown, runs through opened, started, rewarded, completed and
 * closed. Every callback is posted to the main looper, as the real SDK calls back on the main
 * thread.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * loadAd does nothing after destroy or while pending or loaded; it samples the network at call
 * time and posts the result, setting loaded even without a listener. show consumes loaded and
 * posts five callbacks in one run, granting 1 "coins"; destroy drops the listener, while pause and
 * resume do nothing.
 */
public class RewardedVideoAd {
    /** AdRequest.ERROR_CODE_NETWORK_ERROR */
    private static final int ERROR_NETWORK = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (destroyed || loading || loaded) {
            return;
        }
        loading = true;
        final boolean online = hasNetwork();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) {
                    return;
                }
                loaded = online;
                RewardedVideoAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (online) {
                    current.onRewardedVideoAdLoaded();
                } else {
                    current.onRewardedVideoAdFailedToLoad(ERROR_NETWORK);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener current = listener;
                if (current == null) {
                    return;
                }
                current.onRewardedVideoAdOpened();
                current.onRewardedVideoStarted();
                current.onRewarded(new Reward("coins", 1));
                current.onRewardedVideoCompleted();
                current.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    @SuppressWarnings("deprecation")
    private boolean hasNetwork() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static final class Reward implements RewardItem {
        private final String type;
        private final int amount;

        Reward(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public int getAmount() {
            return amount;
        }
    }
}
