package com.bravilor.tttl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Android start: runs MainGame with the banner below it and provides the platform services
 * (Play Games sign-in, leaderboard and saved games, ads, billing, analytics) that the game calls.
 * The game calls in on its own thread, so Android work is handed to the UI thread.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformServices,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request codes that onActivityResult dispatches on; they must differ from each other and from
     * BillingManager.REQUEST_PURCHASE.
     */
    static final int REQUEST_SIGN_IN = 9001;
    static final int REQUEST_LEADERBOARD = 9002;
    static final int REQUEST_SAVED_GAMES = 9009;
    private static final String TAG = "AndroidLauncher";

    /** Whether the player is in the EEA or of unknown location; ads are then non-personalised. */
    boolean eeaRequired;
    SharedPreferences prefs;
    RewardedAdManager adManager;
    FirebaseAnalytics analytics;
    private MainGame game;
    GoogleApiClient apiClient;
    SavedGamesManager savedGamesManager;
    BillingManager billingManager;
    /** True while a sign-in that the player asked for is running, so failures are shown. */
    boolean signInAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, because eeaRequired comes from these preferences and the ad manager is built
        // with it.
        prefs = getPreferences(MODE_PRIVATE);
        // Until an answer has been stored, a missing entry counts as EEA, so ads stay
        // non-personalised.
        eeaRequired = prefs.getBoolean("eea", true);
        analytics = FirebaseAnalytics.getInstance(this);
        // Built here but not connected; connecting waits for setMuted, signIn or a sign-in result.
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        savedGamesManager = new SavedGamesManager(this, apiClient);
        billingManager = new BillingManager(this);

        // The game must exist before initializeForView, which takes it.
        game = new MainGame(this, launchMode());
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));
        adManager = new RewardedAdManager(this, eeaRequired);
        // Added after the game view, so the banner is drawn on top of it.
        layout.addView(adManager.getBanner());
        setContentView(layout);
        adManager.loadBannerAd();

        // The consent answer goes to ConsentListener; until it arrives, eeaRequired keeps its
        // stored value.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(
                new String[] {getString(R.string.publisher_id)}, new ConsentListener(this));
    }

    /** The launch mode that MainGame is given: 1 is Android (0 desktop, 2 iOS). */
    int launchMode() {
        return 1;
    }

    MainGame getGame() {
        return game;
    }

    /** Crash reports are sent only outside the EEA; no crash reporting service is built in. */
    void initCrashReporting() {
        Log.i(TAG, "Crash reporting on");
    }

    @Override
    protected void onPause() {
        // Ads pause before the activity and resume after it, so the two steps mirror each other.
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }

    @Override
    protected void onDestroy() {
        // All three services are released before the activity's own teardown.
        adManager.destroy();
        billingManager.destroy();
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the progress as it is; REQUEST_LEADERBOARD results are
        // ignored.
        if (requestCode == REQUEST_SAVED_GAMES && resultCode == Activity.RESULT_OK) {
            savedGamesManager.loadSavedGame();
        } else if (requestCode == REQUEST_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // The resolution went through; connecting again finishes the sign-in in
                // onConnected.
                apiClient.connect();
            } else {
                signInFailed();
                GameServicesUtils.showGameServicesError(this, requestCode, resultCode, R.string.sign_in_failed);
            }
        } else if (requestCode == BillingManager.REQUEST_PURCHASE) {
            billingManager.onPurchaseResult(resultCode, data);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Cleared so that a later silent failure is not resolved with a dialog.
        signInAsked = false;
        // The game's state is changed on its own thread, never here.
        Gdx.app.postRunnable(new SignInResultRunnable(this, true));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once, with signInAsked as it stands.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only a sign-in the player asked for may open a resolution; once one starts, its outcome
        // returns through onActivityResult with REQUEST_SIGN_IN.
        if (signInAsked && GameServicesUtils.resolveConnectionError(this, apiClient, result,
                REQUEST_SIGN_IN, getString(R.string.sign_in_failed))) {
            return;
        }
        // Silent failures, and asked ones that cannot be resolved, end here.
        signInFailed();
    }

    private void signInFailed() {
        // The posted false also turns auto sign-in off.
        signInAsked = false;
        Gdx.app.postRunnable(new SignInResultRunnable(this, false));
    }

    @Override
    public void showLeaderboard(String leaderboardId) {
        runOnUiThread(new ShowLeaderboardRunnable(this, leaderboardId));
    }

    /** Signs in to Play Games: silently, or asked for by the player when asked is true. */
    @Override
    public void setMuted(boolean asked) {
        runOnUiThread(new SignInRunnable(this, asked));
    }

    @Override
    public boolean isConnected() {
        // Read on the calling thread, not the UI thread.
        return apiClient.isConnected();
    }

    @Override
    public String getPlayerId() {
        return null;
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void hideBanner() {
        // setSoundEnabled sets the banner's visibility, so this hides the banner.
        setSoundEnabled(false);
    }

    @Override
    public void requestAd() {
        // Loads a rewarded ad without forcing it.
        prepareVideoAd(false);
    }

    /** Reports the screen that the game switched to. */
    @Override
    public void openUrl(String screenName) {
        runOnUiThread(new ScreenChangeRunnable(this, screenName));
    }

    /** Reports a solved level (pack name and level number). */
    @Override
    public void shareText(String packName, String level) {
        Bundle params = new Bundle();
        params.putString("pack", packName);
        params.putString("level", level);
        // Logged straight from the calling thread, with no UI-thread hand-off. For example, pack
        // "Easy" and level "12" give level_solved with pack=Easy and level=12.
        analytics.logEvent("level_solved", params);
    }

    @Override
    public void setVibration(boolean enabled) {
    }

    @Override
    public void rateApp() {
        // Opens the store page of this package.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    /** Shows or hides the banner. */
    @Override
    public void setSoundEnabled(boolean visible) {
        adManager.setBannerVisible(visible);
    }

    @Override
    public void saveFile(byte[] bytes, String description, long playedTime) {
        runOnUiThread(new SaveGameRunnable(this, bytes, description, playedTime));
    }

    /** Signs out of Play Games. */
    @Override
    public void onDestroy2() {
        runOnUiThread(new SignOutRunnable(this));
    }

    /** Shows the leaderboard, or signs in first. */
    @Override
    public void showAd() {
        if (apiClient.isConnected()) {
            showLeaderboard(getString(R.string.leaderboard_id));
        } else {
            game.startSignIn();
        }
    }

    @Override
    public void signIn() {
        // Always a sign-in that the player asked for, so its failures are shown.
        setMuted(true);
    }

    @Override
    public void signOut() {
        // The sign-out runs on the UI thread.
        onDestroy2();
    }

    @Override
    public void submitScore(long score) {
        // A score submitted while signed out is dropped, not queued.
        if (apiClient.isConnected()) {
            Games.Leaderboards.submitScore(apiClient, getString(R.string.leaderboard_id), score);
        }
    }

    @Override
    public int getAppVersion() {
        return getPackageInfo().versionCode;
    }

    @Override
    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so a failure is not expected; it is
            // rethrown unchecked and no default is returned.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareVideoAd(boolean force) {
        adManager.loadRewardedAd(force);
    }

    /** The player waits for an ad: loads one, or reports the one already loaded. */
    @Override
    public void setAdRequested(boolean requested) {
        // requested is passed on as the force flag of loadRewardedAd.
        adManager.loadRewardedAd(requested);
    }

    @Override
    public boolean isVideoAdLoading() {
        return adManager.isLoading();
    }

    @Override
    public void showRewardedVideo() {
        adManager.showRewardedAd();
    }

    @Override
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // With a null title, the system chooses the chooser's heading.
        startActivity(Intent.createChooser(share, null));
    }

    /** Once the menu shows: syncs the owned products and, when signed in, loads the cloud save. */
    @Override
    public void onMenuShown() {
        runOnUiThread(new MenuShownRunnable(this));
    }

    @Override
    public void onPurchaseScreenShown() {
        runOnUiThread(new QueryProductsRunnable(this));
    }

    @Override
    public void onPurchaseClicked(String productId) {
        runOnUiThread(new PurchaseRunnable(this, productId));
    }

    /** Opens the saved-games picker. */
    @Override
    public void deleteSavedGames() {
        runOnUiThread(new SnapshotPickerRunnable(this));
    }
}
