package com.bravilor.tttl;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.d.d;
import com.google.android.gms.ads.f;

/**
 * Listener for rewarded-video events; every event is only logged or handed to the game thread
 * through Gdx.app.postRunnable, so game state is never touched from the ad callback thread.
 */
public class RewardedAdManager implements d {

    private static final String TAG = "j";
    private final int MSG_ENABLE_ADS = 0;
    private final int MSG_DISABLE_ADS = 1;
    AndroidLauncher activity;
    f bannerView;
    com.google.android.gms.ads.d.c_2 rewardedAd;
    boolean loading;
    private boolean nonPersonalized;
    private Handler handler;

    public RewardedAdManager(AndroidLauncher activity, boolean nonPersonalized) {
        this.activity = activity;
        this.nonPersonalized = nonPersonalized;

        // Everything in initialize() needs the activity and the nonPersonalized flag, so both are
        // assigned before it runs.
        initialize();
    }

    private void initialize() {
        // The handler must exist before loadRewardedAd, which posts to it; reordering these lines
        // would throw a NullPointerException.
        handler = createHandler();
        rewardedAd = com.google.android.gms.ads.i.a(activity.getContext());
        rewardedAd.a(this);
        // Passing false means a load already in progress is not repeated.
        loadRewardedAd(false);
        createBannerView();
    }

    private void createBannerView() {
        bannerView = new f(activity);
        bannerView.a(com.google.android.gms.ads.e_2.g);
        bannerView.a(activity.getString(R.string.banner_ad_unit_id));
        bannerView.setId(R.id.adViewId);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bannerView.setLayoutParams(adParams);

        // Zero is a fully transparent colour, so the game stays visible behind the banner's empty
        // area.
        bannerView.setBackgroundColor(0);
    }

    private Handler createHandler() {
        return new VisibilityHandler(this);
    }

    final com.google.android.gms.ads.d_2 buildAdRequest() {
        com.google.android.gms.ads.d_2.a_2 builder = new com.google.android.gms.ads.d_2.a_2();

        // The string is passed to the builder as given; it is not a secret.
        builder.b("FB7BCE4E4385EF795D87ADA89E3B85BC");

        // The flag is read at request time, so a later setNonPersonalized call affects only
        // requests built afterwards.
        if (nonPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.a(AdMobAdapter.class, extras);
        }

        return builder.a();
    }

    @Override
    public void H() {
        Gdx.app.log(TAG, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void P() {
        Gdx.app.log(TAG, "onRewardedVideoAdClosed");
    }

    @Override
    public void Q() {
        // Posted rather than run directly so it executes on the render thread.
        Gdx.app.postRunnable(new DisableInputRunnable(this));
    }

    @Override
    public void T() {
        Gdx.app.log(TAG, "onRewardedVideoAdLoaded");
        Gdx.app.postRunnable(new EnableInputRunnable(this));
    }

    public void pause() {
        rewardedAd.c(activity);
    }

    public void resume() {
        rewardedAd.a(activity);
    }

    public void scheduleLoad() {
        // Runs on the handler's thread, not the caller's.
        handler.post(new ShowAdRunnable(this));
    }

    public void loadBannerAd() {
        bannerView.a(buildAdRequest());
    }

    @Override
    public void p() {
        Gdx.app.log(TAG, "onRewardedVideoStarted");
    }

    /**
     * The loading flag stops duplicate loads; force bypasses it. Nothing shown here clears it.
     */
    public void loadRewardedAd(boolean force) {
        if (loading && !force) {
            return;
        }
        loading = true;

        handler.post(new LoadAdRunnable(this));
    }

    public void setNonPersonalized(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public void destroy() {
        rewardedAd.b(activity);
    }

    @Override
    public void e(int errorCode) {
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
        // The handler receives either 0 or 1; any other message code is not sent from here.
        handler.sendEmptyMessage(visible ? MSG_ENABLE_ADS : MSG_DISABLE_ADS);
    }

    @Override
    public void a(com.google.android.gms.ads.d.b_2 rewardItem) {
        Gdx.app.log(TAG, "onRewarded: " + rewardItem.getType() + " " + rewardItem.K());
        // Posted so reward handling runs on the render thread.
        Gdx.app.postRunnable(new UndoRunnable(this));
    }

    public f getBanner() {
        return bannerView;
    }

    @Override
    public void q() {

    }

}
