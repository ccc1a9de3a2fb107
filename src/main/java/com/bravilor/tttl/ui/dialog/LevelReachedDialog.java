/*
 * Shows a short banner with the level reached; it slides in from the left near the top of the
 * screen, holds, then leaves past the right edge on its own. The constructor builds the single
 * label and sizes the dialog; onShow runs the whole timeline, and its callback sets finished.
 * Dismissing unregisters the dialog and removes it from the group passed in.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;

public class LevelReachedDialog extends PopupDialog {
  /**
   * Banner y is 80% of the screen height: 1536 on a 1920 high screen.
   */
  private float bannerY;
  private Group parentGroup;
  /**
   * Level to show; 0 means read the current level when the label is built.
   */
  private int level;
  
  public LevelReachedDialog(Group parentGroup, int level) {
    super(TileMetrics.clampedSize(10, Gdx.graphics.getWidth() * 0.95f), "", false);
    
    this.parentGroup = parentGroup;
    this.level = level;
    
    bannerY = Gdx.graphics.getHeight() * 0.80f;
    
    buildLabel();
    
    setSize(width, getMinHeight());
  }
  
  private void buildLabel() {
    float contentWidth = TileMetrics.clampedSize(8, innerWidth);
    
    // Resolved at build time, so a 0 from the caller becomes the level the controller reports at
    // that moment.
    if (level == 0) level = ExperienceController.getInstance().getLevel();
    
    Label label = new Label(Strings.getFormattedString("levelReached", level), UiStyles.getInstance().borderedLabelStyle(TileScale.Medium));
    label.setAlignment(Align.center);
    label.setWidth(contentWidth);
    label.setWrap(true);
    
    // Fixed 2 pixel padding, unlike the screen-relative padding field.
    add(label).width(contentWidth).height(label.getPrefHeight()).pad(2).row();
  }
  
  @Override
  public void dismiss() {
    super.dismiss();
    parentGroup.removeActor(this);
  }
  
  @Override
  public void onShow() {
    super.onShow();
    
    float centerX = (Gdx.graphics.getWidth() - width) / 2;
    
    placeOffScreenLeft();
    // Overrides the vertical position from placeOffScreenLeft so the banner sits near the top.
    setY(bannerY);
    
    // slideIn1 moves the banner from off-screen left to centre; slideIn2 targets the same x, so it
    // holds still for its 0.4 s. The sequence runs 0.4 + 0.1 + 0.4 + 2.5 + 0.4 = 3.8 s.
    Tween slideIn1 = Tween.to(this, 1, .4f).target(centerX).ease(TweenEquations.easeInOutQuad);
    Tween slideIn2 = Tween.to(this, 1, .4f).target(centerX).ease(TweenEquations.easeInOutQuad)
        .setCallbackTriggers(TweenCallback.COMPLETE).setCallback(new LevelReachedAnimListener(this));
    // Target is 10 pixels past the right edge, so the left edge ends off screen and the banner is
    // fully hidden.
    Tween slideOut = Tween.to(this, 1, .4f).target(Gdx.graphics.getWidth() + 10).ease(TweenEquations.easeInOutQuad);
    
    // The callback fires when the second slide-in completes, so finished is set before the pause
    // and slide-out.
    Timeline.createSequence().push(slideIn1).pushPause(0.1f).push(slideIn2)
        .pushPause(2.5f).push(slideOut).start(MainGame.getInstance().getUpdater());
  }
}
