/*
 * Builds the main menu as one centred column of actors, where each button's Y is taken from the
 * actor added before it, so the add order in buildLayout fixes the layout. Preferences supply the
 * daily-claim day, the last video ad time and the shared and consent flags. The boost button
 * counts down to a two-hour window after the last video ad. render refreshes its label once per
 * changed second and switches it to the unlocked state when the count reaches zero. Back closes an
 * open saved-games or settings dialog first and exits the app only when neither is attached.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bravilor.tttl.Assets;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.LevelIndicator;
import com.bravilor.tttl.ui.PulseIndicator;
import com.bravilor.tttl.ui.dialog.CookieConsentDialog;
import com.bravilor.tttl.ui.dialog.SavedGamesDialog;
import com.bravilor.tttl.ui.dialog.SettingsDialog;

import java.util.Calendar;

/**
 * The main menu screen.
 */
public class MainMenuScreen extends BaseScreen {
  private Image splashImage;
  /**
   * Left edge shared by every full-width button, so the column is centred horizontally.
   */
  private float buttonX;
  private TextButton.TextButtonStyle largeButtonStyle;
  SavedGamesDialog savedGamesDialog;
  private SettingsDialog settingsDialog;
  private Button saveButton;
  private TextButton traditionalButton;
  private TextButton experimentalButton;
  private TextButton dailyRewardsButton;
  private TextButton boostButton;
  private TextButton leaderboardsButton;
  TextButton shareButton;
  private LevelIndicator levelIndicator;
  private PulseIndicator loadingIndicator;
  /**
   * Time of the last video ad in milliseconds, read from preferences in buildLayout; 0 when all
   * packs are purchased, which makes the boost ready at once.
   */
  private long lastVideoAdTime;
  private boolean boostUnlocked;
  /**
   * Starts at -1 so the first rendered frame normally differs from it and refreshes the boost
   * label.
   */
  private int lastSecondsLeft = -1;
  private Button settingsButton;
  Preferences prefs;

  public MainMenuScreen() {
    title = "MainMenuScreen";
    this.prefs = MainGame.getInstance().getPreferences();
    buildLayout();

    MainGame.getInstance().getTileRain().resetWithMaxParticles(30);

    MainGame.getInstance().syncSignInStatus();

    MainGame.getInstance().setRendering(!Settings.isBatterySaving());
  }

  final boolean isDailyClaimedToday() {
    // The stored key defaults to 0, which no computed day value matches, so a missing claim reads
    // as not claimed.
    long lastClaim = prefs.getLong("daily_last_claim", 0);
    Calendar calendar = Calendar.getInstance();
    // Day key is year * 1000 + day of year; day of year never exceeds 366, so the key is unique
    // per day, e.g. day 45 of year Y gives Y*1000 + 45.
    int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    return today == lastClaim;
  }

  final boolean isBoostReady() {
    // Seconds left = ad time in seconds + 7200 - now in seconds; an ad watched 600 s ago gives
    // 6600, so the boost is not ready yet.
    int secondsLeft = (int) ((int) (lastVideoAdTime / 1000) + (60 * 60 * 2) - System.currentTimeMillis() / 1000);
    return (secondsLeft <= 0 || GameProgress.isAllPacksPurchased());
  }

  private void updateBoostButton() {
    // Unlocked shows the plain boost label in the secondary style; otherwise the label shows the
    // formatted remaining time.
    if (boostUnlocked) {
      boostButton.setText(Strings.getString("boostAndUnlock"));
      boostButton.setStyle(UiStyles.getInstance().secondaryButtonStyle(TileScale.Small));
    } else {
      String timeString = PuzzleUtils.formatTime(getBoostSecondsLeft());
      boostButton.setText(Strings.getFormattedString("nextBoostAvailableIn", timeString));
    }
  }

  private void addDailyRewardsButton() {
    TextButton.TextButtonStyle buttonStyle;
    // A day already claimed gets the primary style and an unclaimed one the secondary style.
    if (isDailyClaimedToday()) {
      buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);
    } else {
      buttonStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);
    }
    dailyRewardsButton = new TextButton(Strings.getString("dailyRewards"), buttonStyle);
    dailyRewardsButton.setSize(TileMetrics.getMaxTileSize(), TileMetrics.getPanelSize() * 0.5f);
    // Placed one margin below the experimental button, so that button must exist first.
    final float dailyRewardsY = experimentalButton.getY() - margin - dailyRewardsButton.getHeight();
    dailyRewardsButton.setPosition(buttonX, dailyRewardsY);
    dailyRewardsButton.addListener(new DailyRewardListener(this));
    content.addActor(dailyRewardsButton);
  }

  private void addExperimentalButton() {
    experimentalButton = new TextButton(Strings.getString("experimental"), largeButtonStyle);
    experimentalButton.setSize(TileMetrics.getMaxTileSize(), TileMetrics.getPanelSize() * 0.5f);
    // Depends on traditionalButton, which must be added before this.
    final float experimentalY = traditionalButton.getY() - margin - experimentalButton.getHeight();
    experimentalButton.setPosition(buttonX, experimentalY);
    experimentalButton.addListener(new ExperimentalModeListener(this));
    content.addActor(experimentalButton);
  }

  private void addLeaderboardsButton() {
    TextButton.TextButtonStyle buttonStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);
    leaderboardsButton = new TextButton(Strings.getString("leaderboards"), buttonStyle);
    leaderboardsButton.setSize(TileMetrics.getMaxTileSize(), TileMetrics.getPanelSize() * 0.5f);
    // Sits below the boost button; it is wired to ShowAdListener.
    final float leaderboardY = boostButton.getY() - margin - leaderboardsButton.getHeight();
    leaderboardsButton.setPosition(buttonX, leaderboardY);
    leaderboardsButton.addListener(new ShowAdListener(this));
    content.addActor(leaderboardsButton);
  }

  private void addLoadingIndicator() {
    loadingIndicator =
        new PulseIndicator(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
    loadingIndicator.setVisible(false);
    content.addActor(loadingIndicator);
  }

  private void addSplashImage() {
    final Texture splash = Assets.getAssetManager().get("splash.png", Texture.class);
    // Linear filtering keeps the splash smooth when it is scaled to screen size.
    splash.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    splashImage = new Image(splash);
    // Width is 60% of screen width and height 15% of screen width, a 4:1 box; it is centred
    // horizontally with its top three margins below the screen top.
    splashImage.setSize(Gdx.graphics.getWidth() * 0.6f, Gdx.graphics.getWidth() * 0.15f);
    splashImage.setPosition(
        Gdx.graphics.getWidth() * 0.5f - splashImage.getWidth() * 0.5f,
        Gdx.graphics.getHeight() - splashImage.getHeight() - margin * 3);
    content.addActor(splashImage);
  }

  private void addLevelIndicator() {
    // Placed two margins below the splash image's bottom.
    levelIndicator = new LevelIndicator(screenWidth * 0.5f, splashImage.getY() - splashImage.getHeight() - margin * 2, content);
    content.addActor(levelIndicator);
  }

  private void addSaveButton() {
    final TextureRegionDrawable trdSave =
        new TextureRegionDrawable(UiStyles.getInstance().getRegion("save"));
    saveButton = new Button(trdSave, trdSave);
    saveButton.setSize(Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getWidth() * 0.1f);
    // Square button right-aligned to the column's right edge; its height stands in for its width
    // since both sides are equal.
    saveButton.setPosition(
        screenWidth - saveButton.getHeight() - buttonX, levelIndicator.getY() - margin * 1.5f);
    // In launch mode 2 the button is hidden but still added and positioned, because the
    // traditional button takes its Y from it.
    if (MainGame.getInstance().getLaunchMode() == 2) {
      saveButton.setVisible(false);
    } else {
      saveButton.addListener(new StartPackListener(this));
    }
    content.addActor(saveButton);
  }

  private void addSettingsButton() {
    final TextureRegionDrawable trdSettings =
        new TextureRegionDrawable(UiStyles.getInstance().getRegion("icon_settings"));
    settingsButton = new Button(trdSettings, trdSettings);
    settingsButton.setSize(Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getWidth() * 0.1f);
    settingsButton.setPosition(buttonX, levelIndicator.getY() - margin * 1.5f);
    settingsButton.addListener(new ExpandPacksListener(this));
    content.addActor(settingsButton);
  }

  private void addShareButton() {
    TextButton.TextButtonStyle buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);
    if (prefs.getBoolean("shared", false)) {
      shareButton = new TextButton(Strings.getString("shareButtonShared"), buttonStyle);
    } else {
      shareButton = new TextButton(Strings.getFormattedString("shareButton", 1000), buttonStyle);
    }
    shareButton.setSize(TileMetrics.getMaxTileSize(), TileMetrics.getPanelSize() * 0.5f);

    float buttonY;
    // In launch mode 2 no leaderboards button exists, so the share button is placed under the
    // boost button instead.
    if (MainGame.getInstance().getLaunchMode() != 2) {
      buttonY = leaderboardsButton.getY();
    } else {
      buttonY = boostButton.getY();
    }
    shareButton.setPosition(buttonX, buttonY - margin - shareButton.getHeight());
    shareButton.addListener(new ShareButtonListener(this));
    content.addActor(shareButton);
  }

  private void addTraditionalButton() {
    traditionalButton = new TextButton(Strings.getString("traditional"), largeButtonStyle);
    traditionalButton.setSize(TileMetrics.getMaxTileSize(), TileMetrics.getPanelSize() * 0.5f);
    final float traditionalY = saveButton.getY() - margin - traditionalButton.getHeight();
    traditionalButton.setPosition(buttonX, traditionalY);
    traditionalButton.addListener(new TraditionalModeListener(this));
    content.addActor(traditionalButton);
  }

  private void addBoostButton() {
    TextButton.TextButtonStyle buttonStyle;
    boolean boostReady = isBoostReady();
    // Not ready and not fully purchased uses the primary style at the tiny scale; the label then
    // shows the remaining time instead of the boost text.
    if (boostReady || GameProgress.isAllPacksPurchased()) {
      buttonStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);
    } else {
      buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Tiny);
    }
    boostButton = new TextButton(Strings.getString("boostAndUnlock"), buttonStyle);
    if (!isBoostReady()) {
      boostButton.setText(PuzzleUtils.formatTime(getBoostSecondsLeft()));
    }
    boostButton.setSize(TileMetrics.getMaxTileSize(), TileMetrics.getPanelSize() * 0.5f);
    boostButton.setPosition(
        buttonX, dailyRewardsButton.getY() - margin - boostButton.getHeight());
    boostButton.addListener(new VideoAdListener(this));
    content.addActor(boostButton);
  }

  private int getBoostSecondsLeft() {
    // Same computation as isBoostReady; a zero lastVideoAdTime gives a large negative number,
    // which counts as ready.
    return (int) ((int) (lastVideoAdTime / 1000) + (60 * 60 * 2) - System.currentTimeMillis() / 1000);
  }

  public void closeSavedGamesDialog() {
    // Must only be called while the dialog is set; the field is cleared after dismissal so
    // isPopupOpen and onBack see it closed.
    savedGamesDialog.dismiss();
    savedGamesDialog = null;
  }

  public void buildLayout() {
    // Prepares a video ad only when the game is not yet loaded and the boost is already available.
    if (!MainGame.getInstance().isLoaded()
        && isBoostReady()) {
      MainGame.getInstance().getPlatform().prepareVideoAd(false);
    }
    largeButtonStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Big);

    final float btnWidth = TileMetrics.getMaxTileSize();
    buttonX = (screenWidth - btnWidth) / 2;
    // Must be read before addBoostButton, which derives its style and label from it.
    lastVideoAdTime = prefs.getLong("last_video_ad_time", 0);
    if (GameProgress.isAllPacksPurchased()) {
      lastVideoAdTime = 0;
    }

    // Order matters: each add method positions its actor from an actor added earlier.
    addLoadingIndicator();
    addSplashImage();
    addLevelIndicator();
    addSaveButton();
    addSettingsButton();
    addTraditionalButton();
    addExperimentalButton();
    addDailyRewardsButton();
    addBoostButton();
    // The leaderboards button is skipped in launch mode 2; addShareButton handles that case.
    if (MainGame.getInstance().getLaunchMode() != 2) {
      addLeaderboardsButton();
    }

    addShareButton();

    if (!MainGame.getInstance().isDebugMode()) {
      MainGame.getInstance().getPlatform().onMenuShown();
      MainGame.getInstance().setDebugMode(true);
    }

  }

  public void showConsentDialog() {
    // The flag is written and flushed before the dialog is shown, so the dialog appears at most
    // once per preferences store, even if closed without action.
    if (!prefs.getBoolean("consent_ok", false)) {
      prefs.putBoolean("consent_ok", true);
      prefs.flush();

      final CookieConsentDialog dialog = new CookieConsentDialog(content);
      content.addActor(dialog);
    }
  }

  public void showSavedGamesDialog() {
    savedGamesDialog = new SavedGamesDialog(content);
    content.addActor(savedGamesDialog);
  }

  public void showSettingsDialog() {
    settingsDialog = new SettingsDialog(content);
    content.addActor(settingsDialog);
  }

  public boolean isPopupOpen() {
    // True whenever savedGamesDialog is non-null. The contains check only runs for a null dialog.
    return savedGamesDialog != null || content.getChildren().contains(savedGamesDialog, true);
  }

  public void updatePopup() {
    if (savedGamesDialog != null) savedGamesDialog.showSignedInLayout();
  }

  public void dismissPopup() {
    if (savedGamesDialog != null) closeSavedGamesDialog();
  }

  @Override
  public void render(float delta) {
    super.render(delta);

    // Once unlocked the countdown stops updating; the label only changes when the whole-second
    // value changes, not every frame.
    if (!boostUnlocked) {
      if (getBoostSecondsLeft() != lastSecondsLeft) {
        lastSecondsLeft = getBoostSecondsLeft();
        // Reaching zero unlocks the boost, also when no frame fell on zero itself.
        if (lastSecondsLeft <= 0) {
          boostUnlocked = true;
        }
        updateBoostButton();
      }
    }
  }

  public void setLoadingVisible(boolean loading) {
    loadingIndicator.setVisible(loading);
    // Brought to the front so dialogs added later do not cover it.
    loadingIndicator.toFront();
  }

  @Override
  public void onBack() {
    // hasParent guards against a dialog that was removed elsewhere but not nulled, which would
    // otherwise block exit.
    if (savedGamesDialog != null && savedGamesDialog.hasParent()) {
      closeSavedGamesDialog();
    } else if (settingsDialog != null && settingsDialog.hasParent()) {
      settingsDialog.dismiss();
    } else {
      Gdx.app.exit();
    }
  }

  public MainMenuScreen(String message) {
    // Runs the full default construction first, then logs the message under this screen's title.
    this();
    MainGame.logToConsole(title, message);
  }
}
