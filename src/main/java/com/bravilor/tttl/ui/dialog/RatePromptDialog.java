/*
 * Asks the player to rate the app, with Rate, Not now and Never buttons below a prompt and an X
 * button in the title row. The constructor builds the layout and starts the slide-in itself, so
 * callers need not call onShow. Each choice writes feedback_given or feedback_ask_level to the
 * shared preferences, flushes, and asks the owning screen to close the prompt; the X goes through
 * dismiss, which unregisters the dialog and then postpones like Not now.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.PackSelectScreen;

public class RatePromptDialog extends PopupDialog {
  /**
   * Screen whose closeFeedbackDialog every choice calls; package-visible so the listeners can
   * reach it.
   */
  PackSelectScreen screen;
  /**
   * Preferences from MainGame, written by the button listeners and by remindLater.
   */
  Preferences prefs;
  
  private float buttonWidth;
  private Table contentTable;
  
  public RatePromptDialog(PackSelectScreen screen) {
    super(TileMetrics.clampedSize(10, Gdx.graphics.getWidth() * 0.95f), "", true);
    
    this.screen = screen;
    this.prefs = MainGame.getInstance().getPreferences();
    
    // Every row uses this width, and each button is a quarter as tall: 800 wide gives 200 high.
    buttonWidth = TileMetrics.clampedSize(8, innerWidth * 0.95f);
    
    // Set again after the layout and slide-in start, once all rows are present.
    setSize(width, getMinHeight());
    
    buildLayout();
    
    // Called from the constructor after buildLayout, because placeOffScreenLeft reads
    // getMinHeight.
    onShow();
    
    setSize(width, getMinHeight());
  }
  
  private void buildNeverButton() {
    Actor never = new TextButton("Never", UiStyles.getInstance().secondaryButtonStyle(TileScale.Medium));
    never.addListener(new NeverListener(this));
    contentTable.add(never).width(buttonWidth).height(buttonWidth * 0.25f).pad(padding).row();
  }
  
  private void buildNotNowButton() {
    Actor notNow = new TextButton("Not now", UiStyles.getInstance().secondaryButtonStyle(TileScale.Medium));
    notNow.addListener(new NotNowListener(this));
    contentTable.add(notNow).width(buttonWidth).height(buttonWidth * 0.25f).pad(padding).row();
  }
  
  private void buildRateButton() {
    Actor rate = new TextButton("Rate", UiStyles.getInstance().primaryButtonStyle(TileScale.Medium));
    rate.addListener(new RateListener(this));
    contentTable.add(rate).width(buttonWidth).height(buttonWidth * 0.25f).pad(padding).row();
  }
  
  private void buildPromptLabel() {
    Label label = new Label("Would you like to take a moment to rate this app?", UiStyles.getInstance().secondaryLabelStyle(TileScale.Tiny));
    
    label.setWrap(true);
    
    // Fixed at a quarter of buttonWidth like a button, not at the label's preferred height.
    contentTable.add(label).width(buttonWidth).height(buttonWidth * 0.25f).padTop(padding).row();
  }
  
  private void buildLayout() {
    contentTable = new Table();
    
    add(contentTable).width(buttonWidth).row();
    
    buildPromptLabel();
    buildRateButton();
    buildNotNowButton();
    buildNeverButton();
  }
  
  final void remindLater() {
    // Default 15 matches NeverListener; each call adds 30, so 15 becomes 45, then 75.
    long reminder = prefs.getLong("feedback_ask_level", 15);
    prefs.putLong("feedback_ask_level", reminder + 30);
    prefs.flush();
    screen.closeFeedbackDialog();
  }
  
  @Override
  public void onShow() {
    super.onShow();
    
    final float centerX = (Gdx.graphics.getWidth() - width) / 2;
    
    placeOffScreenLeft();
    
    Timeline.createSequence().push(Tween.to(this, 1, .4f).target(centerX).ease(TweenEquations.easeInOutQuad)).setCallbackTriggers(TweenCallback.COMPLETE)
        .setCallback(new RatePromptAnimListener(this)).start(MainGame.getInstance().getUpdater());
  }
  
  @Override
  public void dismiss() {
    super.dismiss();
    
    // Runs after super, so the dialog is already unregistered when the screen is asked to close
    // it.
    remindLater();
  }
  
  @Override
  protected void placeOffScreenLeft() {
    // Unlike the base version, centres on the plain screen height with no bottom offset or
    // downward shift: 1920 high with min height 600 gives y 660.
    setPosition(0 - getMinWidth(), (Gdx.graphics.getHeight() - getMinHeight()) / 2);
  }
}
