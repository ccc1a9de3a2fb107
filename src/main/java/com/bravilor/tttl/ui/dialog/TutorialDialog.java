/*
 * Two-page tutorial popup. The constructor adds an intro label to the dialog, then adds the rules
 * page as a cell, and builds the examples page without adding it. The Next and Back listeners put
 * one table or the other into that single cell and resize the dialog to fit. Got it calls
 * dismiss(), which also calls toggleTutorialDialog() on the PuzzleScreen given at construction.
 * onShow() hands the animation to PopupDialog's showAnimated().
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

/**
 * Tutorial dialog with two pages. Explains the rules, shows 4 examples for the first rule and 2 for the second.
 */
public class TutorialDialog extends PopupDialog {
    /**
     * Package-private so that the Next and Back listeners can find the shared cell and swap these
     * tables.
     */
    Table rulesTable, examplesTable;
    private float tileSize, tableWidth;
    private Label.LabelStyle tinyLabelStyle, smallLabelStyle;
    private TextButton.TextButtonStyle buttonStyle;
    private PuzzleScreen screen;

    public TutorialDialog(PuzzleScreen screen) {
        super(TileMetrics.clampedSize(11f, Gdx.graphics.getWidth() * 0.95f), "Tutorial", true);
        this.screen = screen;

        // Every page element is sized from tableWidth, which is computed with 90% of innerWidth.
        tableWidth = TileMetrics.clampedSize(10f, innerWidth * 0.9f);
        // A seventh of the table width per tile, for example 100 px for a 700 px table. An example
        // row uses only 4.3 tiles of it.
        tileSize = tableWidth / 7;

        // The styles are created before the build methods, which read them.
        tinyLabelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Tiny);
        smallLabelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Small);
        buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);

        // Both tables must exist before the build methods fill them. The intro label is added
        // first, so it stays above the page cell.
        rulesTable = new Table();
        examplesTable = new Table();
        buildIntroLabel();
        buildRulesPage();
        buildExamplesPage();
    }

    private void buildRulesPage() {
        Label rule1 = new Label("1. Max 2 successive X or O in a row or column:", tinyLabelStyle);
        rule1.setWidth(tableWidth);
        rule1.setWrap(true);
        // The height comes from getPrefHeight() after the width and wrap are set, so every wrapped
        // line fits. The padding is 2% of innerWidth.
        rulesTable.add(rule1).left().width(tableWidth).height(rule1.getPrefHeight()).pad(innerWidth * 0.02f).row();

        // Example: two circles then a cross, with an ok mark.
        Table row = new Table();
        row.add(new Image(UiStyles.getInstance().getRegion("tile_circle"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_circle"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_cross"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("ok"))).size(tileSize).padLeft(tileSize * 0.3f);
        // Each row is 4.3 tiles wide: three tiles, the mark, and the mark's 0.3 tile left pad.
        rulesTable.add(row).width(tileSize * 4.3f).height(tileSize).padBottom(tileSize * 0.3f).row();

        // Example: alternating cross, circle, cross, also with an ok mark.
        row = new Table();
        row.add(new Image(UiStyles.getInstance().getRegion("tile_cross"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_circle"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_cross"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("ok"))).size(tileSize).padLeft(tileSize * 0.3f);
        // The larger 0.7 tile bottom pad separates the two allowed rows from the two rows that
        // follow.
        rulesTable.add(row).width(tileSize * 4.3f).height(tileSize).padBottom(tileSize * 0.7f).row();

        // Example: three crosses in a row, with a notok mark.
        row = new Table();
        row.add(new Image(UiStyles.getInstance().getRegion("tile_cross"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_cross"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_cross"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("notok"))).size(tileSize).padLeft(tileSize * 0.3f);
        rulesTable.add(row).width(tileSize * 4.3f).height(tileSize).padBottom(tileSize * 0.3f).row();

        // Example: three circles in a row, with a notok mark.
        row = new Table();
        row.add(new Image(UiStyles.getInstance().getRegion("tile_circle"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_circle"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("tile_circle"))).size(tileSize);
        row.add(new Image(UiStyles.getInstance().getRegion("notok"))).size(tileSize).padLeft(tileSize * 0.3f);
        rulesTable.add(row).width(tileSize * 4.3f).height(tileSize).padBottom(tileSize * 0.3f).row();

        TextButton button = new TextButton("Next", buttonStyle);
        button.addListener(new TutorialNextListener(this));
        // The Next button takes 45% of the table width and is right-aligned.
        rulesTable.add(button).width(tableWidth * 0.45f).height(tableWidth * 0.12f).pad(innerWidth * 0.02f).right();

        // This cell is the one the listeners later reuse for the other page. It is sized to the
        // dialog width and the rules page's minimum height, and the dialog is sized after it.
        add(rulesTable).size(width, rulesTable.getMinHeight());
        setSize(width, getMinHeight());
    }

    /**
     * The examples page is filled here but not added to the dialog. It first appears when
     * TutorialNextListener puts it into the rules page's cell.
     */
    private void buildExamplesPage() {
        Label rule2 = new Label("2. Number of X = Number of O in every row and column:", tinyLabelStyle);
        rule2.setWidth(tableWidth);
        rule2.setWrap(true);
        examplesTable.add(rule2).left().width(tableWidth).height(rule2.getPrefHeight()).pad(innerWidth * 0.02f).row();

        // For a 700 px table these give a 490 px diagram width and a 70 px arrow.
        float diagramWidth = tableWidth * 0.7f;
        float arrowSize = tableWidth * 0.1f;

        Table exampleRow = new Table();
        Table diagram = new Table();
        // The diagram table is added before its images, which are added a few lines later.
        exampleRow.add(diagram);
        // Cells are added to diagram after exampleRow is placed in examplesTable. This is fine, because
        // layout is resolved later.
        exampleRow.add(new Image(UiStyles.getInstance().getRegion("ok"))).size(tableWidth * 0.2f);
        // The bottom pad is 10% of the diagram width, 49 px in the 700 px example.
        examplesTable.add(exampleRow).padBottom(diagramWidth * 0.1f).row();
        // Each diagram strip is diagramWidth wide and exactly one arrow tall.
        diagram.add(new Image(UiStyles.getInstance().getRegion("tut1"))).size(diagramWidth, arrowSize).row();
        diagram.add(new Image(UiStyles.getInstance().getRegion("arrow_down"))).size(arrowSize).row();
        diagram.add(new Image(UiStyles.getInstance().getRegion("tut2"))).size(diagramWidth, arrowSize).row();

        exampleRow = new Table();
        diagram = new Table();
        exampleRow.add(diagram);
        // At twice the arrow size, this mark is 20% of the table width, the same as the ok mark
        // above.
        exampleRow.add(new Image(UiStyles.getInstance().getRegion("notok"))).size(arrowSize * 2f);
        examplesTable.add(exampleRow).padBottom(diagramWidth * 0.07f).row();
        diagram.add(new Image(UiStyles.getInstance().getRegion("tut1"))).size(diagramWidth, arrowSize).row();
        diagram.add(new Image(UiStyles.getInstance().getRegion("arrow_down"))).size(arrowSize).row();
        diagram.add(new Image(UiStyles.getInstance().getRegion("tut3"))).size(diagramWidth, arrowSize).row();

        exampleRow = new Table();
        // Back and Got it share one row, each taking 45% of the table width. This last row ends
        // the page, so no row() follows it.
        exampleRow.add(createBackButton()).width(tableWidth * 0.45f).height(tableWidth * 0.12f).pad(innerWidth * 0.02f);
        exampleRow.add(createGotItButton()).width(tableWidth * 0.45f).height(tableWidth * 0.12f).pad(innerWidth * 0.02f).right();
        examplesTable.add(exampleRow);
    }

    private void buildIntroLabel() {
        Label rulesLabel = new Label("There are 2 simple rules:", smallLabelStyle);
        rulesLabel.setWidth(tableWidth);
        rulesLabel.setWrap(true);
        // Only the left side is padded, by 5% of innerWidth.
        add(rulesLabel).left().width(tableWidth).height(rulesLabel.getPrefHeight()).pad(0, innerWidth * 0.05f, 0, 0).row();
    }

    private TextButton createBackButton() {
        TextButton button = new TextButton("Back", buttonStyle);
        button.addListener(new TutorialBackListener(this));
        return button;
    }

    private TextButton createGotItButton() {
        TextButton button = new TextButton("Got it", buttonStyle);
        button.addListener(new TutorialGotItListener(this));
        return button;
    }

    @Override
    public void onShow() {
        super.onShow();
        showAnimated();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the base dismiss, the screen passed to the constructor is told to toggle its
        // tutorial dialog.
        screen.toggleTutorialDialog();
    }
}
