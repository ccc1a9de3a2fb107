/*
 * Stand-in for AdMob's AdView: a banner that, once its request loads (the
 * device has a network connection), shows a plain "Ad" label on a solid background, at the height
 * of a smart banner for the screen. The load result is posted to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private TextView label;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    /**
     * The request is ignored, unlike AdMob, which sends its extras and test devices.
     */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("Set the ad size and ad unit id before loadAd.");
        }
        final boolean online = hasNetwork();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (online && label == null) {
                    showLabel();
                }
            }
        });
    }

    private void showLabel() {
        label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, bannerHeightPx()));
    }

    /** A smart banner is 32dp high on screens up to 400dp, 50dp up to 720dp, else 90dp. */
    private int bannerHeightPx() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int heightDp = adSize.heightDp;
        if (heightDp < 0) {
            float screenDp = metrics.heightPixels / metrics.density;
            heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(heightDp * metrics.density);
    }

    @SuppressWarnings("deprecation")
    private boolean hasNetwork() {
        ConnectivityManager connectivity =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
