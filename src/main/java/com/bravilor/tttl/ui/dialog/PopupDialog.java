/*
 * Base table for the game's popup dialogs: a nine-patch window with an optional title row and
 * close button, registered with MainGame from construction until dismiss. Subclasses add rows
 * after this constructor has set width, innerWidth and padding, size themselves, and in onShow
 * turn rendering on and place or slide in. showAnimated slides from off-screen left to centre and
 * then restores rendering through DialogAnimDoneListener. Subclass animation callbacks raise
 * finished, and reset clears it.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.progress.TileScale;

public abstract class PopupDialog extends Table {
  /**
   * Raised by subclass tween callbacks when their animation reaches its callback point; cleared by
   * reset.
   */
  protected boolean finished = false;
  /**
   * innerWidth excludes the background's side borders; padding is 3% of the screen width.
   */
  protected float innerWidth, padding;
  /**
   * Outer width from the constructor; subclasses centre with (screenWidth - width) / 2.
   */
  protected float width;
  private boolean closable;
  
  private String title;
  
  public PopupDialog(float width, String title, boolean closable) {
    // Paired with onEventEnd in dismiss; a subclass dismiss that skips super leaves the dialog
    // registered.
    MainGame.getInstance().onEventBegin(this);
    
    this.width = width;
    this.title = title;
    this.closable = closable;
    padding = Gdx.graphics.getWidth() * 0.03f;
    background(UiStyles.getInstance().getNinePatch("windowbackground"));
    
    enableInput();
    
    // Needs the background set above: width 1000 with 40 pixel borders on each side gives 920.
    innerWidth = width - getBackground().getLeftWidth() - getBackground().getRightWidth();
    
    // Runs before any subclass constructor body, so it may use only fields set here.
    buildTitle();
  }
  
  private void buildTitle() {
    // No row when there is neither a title nor a close button, so such dialogs start directly with
    // their content.
    if (title.equals("") && !closable) return;
    
    Table row = new Table();
    // Row is 92% of innerWidth, padded 2% on top and 5% on the left; innerWidth 900 gives 828
    // wide, padded 18 and 45.
    add(row).top().left().expand().width(innerWidth * 0.92f).pad(innerWidth * 0.02f, innerWidth * 0.05f, 0, 0);
    
    Label.LabelStyle labelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Medium);
    row.add(new Label(title, labelStyle)).left().top().expandX();
    
    if (closable) {
      TextButton.TextButtonStyle style = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);
      
      TextButton close = new TextButton("X", style);
      // Square close button, 10% of innerWidth per side.
      row.add(close).right().top().width(innerWidth * 0.10f).height(innerWidth * 0.10f);
      
      close.addListener(new CloseClickListener(this));
    }
    
    row();
  }
  
  // Swallows clicks so they don't reach actors behind the dialog.
  private void enableInput() {
    setTouchable(Touchable.enabled);
    addListener(new NoOpClickListener(this));
  }
  
  public void restoreRendering() {
    // Rendering stays on unless battery saving is enabled; this undoes the setRendering(true) in
    // onShow.
    MainGame.getInstance().setRendering(!Settings.isBatterySaving());
  }
  
  public void dismiss() {
    // Only unregisters; removing the actor or switching screens is done by the subclasses that
    // need it.
    MainGame.getInstance().onEventEnd(this);
  }
  
  protected void placeOffScreenLeft() {
    // x = -minWidth puts the right edge at 0; y centres the dialog in the height plus the bottom
    // offset, then lowers it by 5% of innerWidth: height 1920, offset 0, min height 600 and
    // innerWidth 900 give 660 - 45 = 615.
    setPosition(
        0 - getMinWidth(),
        (Gdx.graphics.getHeight() + PuzzleUtils.getBottomOffset() - getMinHeight()) / 2 - (innerWidth * 0.05f));
  }
  
  protected void showAnimated() {
    final float centerX = (Gdx.graphics.getWidth() - width) / 2;
    
    placeOffScreenLeft();
    
    // Tween type 1 animates the x position; when it completes, DialogAnimDoneListener calls
    // restoreRendering.
    Timeline.createSequence()
        .push(Tween.to(this, 1, .4f).target(centerX).ease(TweenEquations.easeInOutQuad))
        .setCallbackTriggers(TweenCallback.COMPLETE)
        .setCallback(new DialogAnimDoneListener(this))
        .start(MainGame.getInstance().getUpdater());
  }
  
  public void onShow() {
    // Turned on for the entry animation; restoreRendering later sets it from the battery setting.
    MainGame.getInstance().setRendering(true);
  }
  
  @Override
  public void reset() {
    finished = false;
  }
}
