/*
 * Shows the XP result after a game: an empty spacer, a line with the XP gained if any, and a
 * button back to the main menu, with a level indicator placed from the dialog's size. The
 * constructor adds the rows top to bottom, sizes the dialog to their minimum height, then
 * positions the indicator from that height. Dismissing unregisters the dialog, restores the
 * rendering mode and replaces the current screen with the main menu.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.ui.LevelIndicator;

public class GainXpDialog extends PopupDialog {
  private Label.LabelStyle labelStyle;
  private TextButton.TextButtonStyle buttonStyle;
  
  private LevelIndicator levelIndicator;
  
  /**
   * Side of the empty square cell at the top: three line heights of the small bordered font.
   */
  private float spacerHeight;
  
  private int xpGained;
  private float contentWidth;
  
  public GainXpDialog(int xpGained, double progressBefore, int levelBefore, Group group) {
    super(TileMetrics.clampedSize(10, Gdx.graphics.getWidth() * 0.95f), "", false);
    
    this.xpGained = xpGained;
    
    // Row width is 95% of innerWidth, passed to TileMetrics.clampedSize; the label, back row and
    // button all use it.
    contentWidth = TileMetrics.clampedSize(8, innerWidth * 0.95f);
    
    spacerHeight = UiStyles.getInstance().borderedLabelStyle(TileScale.Small).font.getLineHeight() * 3;
    labelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Medium);
    buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
    
    addSpacer();
    
    // With no XP gained the text row is left out, so getMinHeight is smaller and the indicator's y
    // below shifts with it.
    if (xpGained > 0) {
      addXpLabel();
    }
    
    buildBackRow();
    
    // Height comes from the rows added so far, before the indicator exists, so the indicator's
    // cell never counts toward it.
    setSize(width, getMinHeight());
    
    // x is the screen centre; y is the dialog's bottom when centred, (screenHeight - minHeight) /
    // 2, plus the button height, the spacer and one label line. A 1920 high screen, min height 600
    // and content width 800 give 660 + 200 + spacer + line height.
    levelIndicator = new LevelIndicator(Gdx.graphics.getWidth() / 2f, (Gdx.graphics.getHeight() - getMinHeight()) / 2 + contentWidth * 0.25f + spacerHeight + labelStyle.font.getLineHeight(), group);
    // Zero-size cell: the indicator joins the table without taking layout space.
    add(levelIndicator).size(0);
    // Starts from the progress and level held before this game.
    levelIndicator.updateLevel(progressBefore, levelBefore);
  }
  
  private void buildBackRow() {
    Table row = new Table();
    add(row).width(contentWidth).row();
    
    // The button spans the full content width and is a quarter as tall as it is wide.
    row.add(createBackButton()).width(contentWidth).height(contentWidth * 0.25f).pad(padding).padLeft(padding * 0.5f);
  }
  
  private void addSpacer() {
    // Empty cell used only for vertical space; its width and height are both spacerHeight.
    add().width(spacerHeight).height(spacerHeight).pad(padding).row();
  }
  
  private void addXpLabel() {
    Label label = new Label(Strings.getFormattedString("gainXp", xpGained), labelStyle);
    label.setAlignment(Align.center);
    label.setWidth(contentWidth);
    label.setWrap(true);
    
    // Cell height is the wrapped label's preferred height, which depends on the width set above.
    add(label).width(contentWidth).height(label.getPrefHeight()).pad(padding * 0.5f).row();
  }
  
  private TextButton createBackButton() {
    TextButton button = new TextButton("Back to menu", buttonStyle);
    button.addListener(new ClickDismissListener(this));
    return button;
  }
  
  @Override
  public void dismiss() {
    // Unregisters the dialog with MainGame before the screen switch.
    super.dismiss();
    restoreRendering();
    MainGame.getInstance().switchScreen(new MainMenuScreen());
  }
  
  @Override
  public void onShow() {
    super.onShow();
    
    float screenWidth = Gdx.graphics.getWidth();
    float screenHeight = Gdx.graphics.getHeight();
    
    // Example: a 1080 wide screen and a 1026 wide dialog give centerX 27.
    float centerX = (screenWidth - width) / 2;
    
    // Starts at x = -minWidth, fully left of the screen, vertically centred; the setX below then
    // puts it at the centre, so no slide happens here.
    setPosition(
        0 - getMinWidth(),
        (screenHeight - getMinHeight()) / 2);
    
    setX(centerX);
  }
}
