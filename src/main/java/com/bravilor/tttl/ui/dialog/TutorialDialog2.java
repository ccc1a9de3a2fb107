/*
 * Tutorial popup for the diagonal rule, titled and closable, tied to a puzzle screen. It shows the
 * rule text, two image rows that start with the same picture and end with an ok or notok marker,
 * and a Got it button at the bottom right. All sizes are fractions of contentWidth or innerWidth,
 * so the layout scales with the dialog. onShow slides it in with showAnimated, and dismiss
 * unregisters it before handing control back to the screen.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.PuzzleScreen;

public class TutorialDialog2 extends PopupDialog {
  private PuzzleScreen tutorialScreen;
  
  private float contentWidth;
  
  private Label.LabelStyle labelStyle;
  private TextButton.TextButtonStyle buttonStyle;
  
  private Table contentTable;
  
  public TutorialDialog2(PuzzleScreen tutorialScreen) {
    super(TileMetrics.clampedSize(11, Gdx.graphics.getWidth() * 0.95f), "Tutorial", true);
    
    this.tutorialScreen = tutorialScreen;
    
    // 90% of innerWidth passed to TileMetrics.clampedSize; the images and pads below are fractions
    // of it.
    contentWidth = TileMetrics.clampedSize(10, innerWidth * 0.9f);
    
    labelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Tiny);
    buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
    
    // All content goes into this nested table, which is added to the dialog as a single cell.
    contentTable = new Table();
    
    buildContent();
  }
  
  private void buildContent() {
    // Text
    Label label = new Label("Max 3 X or O in diagonal", labelStyle);
    label.setWidth(contentWidth);
    label.setWrap(true);
    // Left-aligned, padded 3% of innerWidth on each side, with the left pad replaced by 5% of
    // contentWidth.
    contentTable.add(label).left().width(contentWidth).height(label.getPrefHeight()).pad(innerWidth * 0.03f).padLeft(contentWidth * 0.05f).row();
    
    // First row
    Table firstRow = new Table();
    // The row takes 0.3 + 0.1 + 0.3 + 0.15 of contentWidth for images plus 0.03 + 0.03 + 0.05 for
    // pads, 0.96 in all: 768 of an 800 content width.
    firstRow.add(new Image(UiStyles.getInstance().getRegion("diagtut1"))).size(contentWidth * 0.3f);
    firstRow.add(new Image(UiStyles.getInstance().getRegion("arrow_right"))).size(contentWidth * 0.1f).padLeft(contentWidth * 0.03f).padRight(contentWidth * 0.03f);
    firstRow.add(new Image(UiStyles.getInstance().getRegion("diagtut2"))).size(contentWidth * 0.3f);
    firstRow.add(new Image(UiStyles.getInstance().getRegion("ok"))).size(contentWidth * 0.15f).padLeft(contentWidth * 0.05f).row();
    
    contentTable.add(firstRow).padBottom(contentWidth * 0.1f).row();
    
    // Second row
    Table secondRow = new Table();
    // Same layout as the first row; only the third image and the end marker differ.
    secondRow.add(new Image(UiStyles.getInstance().getRegion("diagtut1"))).size(contentWidth * 0.3f);
    secondRow.add(new Image(UiStyles.getInstance().getRegion("arrow_right"))).size(contentWidth * 0.1f).padLeft(contentWidth * 0.03f).padRight(contentWidth * 0.03f);
    secondRow.add(new Image(UiStyles.getInstance().getRegion("diagtut3"))).size(contentWidth * 0.3f);
    secondRow.add(new Image(UiStyles.getInstance().getRegion("notok"))).size(contentWidth * 0.15f).padLeft(contentWidth * 0.05f).row();
    
    contentTable.add(secondRow).padBottom(contentWidth * 0.05f).row();
    
    // Got It button
    contentTable.add(createGotItButton()).width(contentWidth * 0.45f).height(contentWidth * 0.12f).pad(innerWidth * 0.03f).expandX().right();
    
    // Cell spans the full outer width, not innerWidth, and is as tall as the content table's
    // minimum height.
    add(contentTable).size(width, contentTable.getMinHeight());
    
    // Dialog height is the title row plus this content.
    setSize(width, getMinHeight());
  }
  
  private TextButton createGotItButton() {
    TextButton button = new TextButton("Got it", buttonStyle);
    button.addListener(new ClickCloseListener(this));
    return button;
  }
  
  @Override
  public void dismiss() {
    // After unregistering, control returns to the puzzle screen through toggleTutorialDialog.
    super.dismiss();
    tutorialScreen.toggleTutorialDialog();
  }
  
  @Override
  public void onShow() {
    super.onShow();
    
    // Slides in from the left; the callback at the end restores rendering.
    showAnimated();
  }
}
