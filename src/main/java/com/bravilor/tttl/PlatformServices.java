/*
 * Platform operations that the game calls on the host: sign-in, leaderboards, achievements, ads,
 * sharing, rating, saved games, sound and vibration settings, and purchase-screen events. In this
 * document, Puzzle calls submitScore with the player's total XP and shareText with the pack name
 * and level index after each solve.
 */
package com.bravilor.tttl;

public interface PlatformServices {
    void showLeaderboard(String leaderboardId);
    void setMuted(boolean asked);
    boolean isConnected();
    String getPlayerId();
    void showAchievements();
    void hideBanner();
    void requestAd();
    void openUrl(String screenName);
    void shareText(String packName, String level);
    void setVibration(boolean enabled);
    void rateApp();
    void setSoundEnabled(boolean visible);
    void saveFile(byte[] bytes, String description, long playedTime);
    void onDestroy2();
    void showAd();
    void signIn();
    void signOut();
    void submitScore(long score);
    int getAppVersion();
    String getVersionName();
    void prepareVideoAd(boolean force);
    void setAdRequested(boolean requested);
    boolean isVideoAdLoading();
    void showRewardedVideo();
    void shareApp();
    void onMenuShown();
    void onPurchaseScreenShown();
    void onPurchaseClicked(String productId);
    void deleteSavedGames();
}
