/*
 * Owns a rewarded video ad and a bottom banner. Loading, showing and banner visibility go to a
 * Handler as runnables or messages, while ad callbacks post runnables to the libGDX render thread
 * through Gdx.app.postRunnable. The loading flag stops repeated loadRewardedAd calls from queuing
 * more loads unless forced. nonPersonalized decides whether each new request carries the
 * non-personalized flag. pause, resume and destroy forward to the rewarded ad.
 */
package com.bravilor.tttl;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdManager implements RewardedVideoAdListener {

    private static final String TAG = "RewardedAdManager";
    /**
     * Message codes that setBannerVisible sends to the handler.
     */
    private final int MSG_SHOW_BANNER = 0;
    private final int MSG_HIDE_BANNER = 1;
    AndroidLauncher activity;
    AdView bannerView;
    RewardedVideoAd rewardedAd;
    boolean loading;
    private boolean nonPersonalized;
    private Handler handler;

    public RewardedAdManager(AndroidLauncher activity, boolean nonPersonalized) {
        this.activity = activity;
        this.nonPersonalized = nonPersonalized;

        initialize();
    }

    private void initialize() {
        // The handler must exist before loadRewardedAd, which posts to it; the banner view is
        // built here but not loaded until loadBannerAd.
        handler = createHandler();
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity.getContext());
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd(false);
        createBannerView();
    }

    private void createBannerView() {
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        bannerView.setId(R.id.adViewId);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        // Full width and content height, pinned to the bottom edge and centred in a RelativeLayout
        // parent.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bannerView.setLayoutParams(adParams);

        // Colour 0 is fully transparent ARGB, so no background shows around the ad.
        bannerView.setBackgroundColor(0);
    }

    private Handler createHandler() {
        return new VisibilityHandler(this);
    }

    final AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("FB6F0F62ACFECB4958461604E4E6CD9A");

        // npa=1 is AdMob's extra for non-personalized ads; it is read when the request is built,
        // so setNonPersonalized affects only requests built afterwards.
        if (nonPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Gdx.app.log(TAG, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Gdx.app.log(TAG, "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Gdx.app.postRunnable(new DisableInputRunnable(this));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Gdx.app.log(TAG, "onRewardedVideoAdLoaded");
        Gdx.app.postRunnable(new EnableInputRunnable(this));
    }

    public void pause() {
        rewardedAd.pause(activity);
    }

    public void resume() {
        rewardedAd.resume(activity);
    }

    public void showRewardedAd() {
        // Showing goes through the handler instead of calling the ad directly from the caller's
        // thread.
        handler.post(new ShowAdRunnable(this));
    }

    public void loadBannerAd() {
        bannerView.loadAd(buildAdRequest());
    }

    @Override
    public void onRewardedVideoStarted() {
        Gdx.app.log(TAG, "onRewardedVideoStarted");
    }

    public void loadRewardedAd(boolean force) {
        // A second call while loading is true returns at once, but loadRewardedAd(true) posts
        // another LoadAdRunnable anyway.
        if (loading && !force) {
            return;
        }
        // The flag is set before posting, so a call that arrives before the runnable runs is
        // already blocked.
        loading = true;

        handler.post(new LoadAdRunnable(this));
    }

    public void setNonPersonalized(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public void destroy() {
        rewardedAd.destroy(activity);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Gdx.app.log(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);
        Gdx.app.postRunnable(new SolveRunnable(this));
    }

    static String getTag() {
        return TAG;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setBannerVisible(boolean visible) {
        // The handler receives 0 to show the banner and 1 to hide it.
        handler.sendEmptyMessage(visible ? MSG_SHOW_BANNER : MSG_HIDE_BANNER);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Gdx.app.log(TAG, "onRewarded: " + rewardItem.getType() + " " + rewardItem.getAmount());
        Gdx.app.postRunnable(new UndoRunnable(this));
    }

    public AdView getBanner() {
        return bannerView;
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
