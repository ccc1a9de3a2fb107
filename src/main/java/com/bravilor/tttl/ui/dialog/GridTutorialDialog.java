/*
 * Builds a titled tutorial popup that states the grid rule in a wrapped label and shows an ok
 * example and a notok example, each two strip images joined by a down arrow. Got it goes through
 * GridTutorialGotItListener to dismiss, which then calls the puzzle screen's toggleTutorialDialog.
 * onShow uses showAnimated, and the layout is fixed in the constructor.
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

public class GridTutorialDialog extends PopupDialog {

    private float unit;
    private PuzzleScreen screen;
    private Label.LabelStyle labelStyle;
    private TextButton.TextButtonStyle buttonStyle;
    private Table table;

    public GridTutorialDialog(PuzzleScreen screen) {
        super(TileMetrics.clampedSize(11, Gdx.graphics.getWidth() * 0.95f), "Tutorial", true);
        this.screen = screen;

        // unit is clampedSize for 10 units against 90% of innerWidth; images, the label width and
        // the button are fractions of it.
        unit = TileMetrics.clampedSize(10, innerWidth * 0.9f);

        labelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Tiny);
        buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        table = new Table();
        buildSteps();
    }

    private void buildSteps() {

        {
            Label label = new Label("Max 2 X or O in a row or column also through edge. \nYou can also scroll the grid!", labelStyle);
            label.setWidth(unit);
            label.setWrap(true);
            // Width and wrap are set before getPrefHeight so the preferred height counts the
            // wrapped lines at unit width, and the cell height is pinned to that.
            table.add(label).left().width(unit).height(label.getPrefHeight()).pad(innerWidth * 0.03f).row();
        }

        {
            Table goodExampleRow = new Table();
            Table leftSide = new Table();
            // leftSide is added to its row before it is filled; the row holds the same object, so
            // the images added below still appear.
            goodExampleRow.add(leftSide);
            goodExampleRow.add(new Image(UiStyles.getInstance().getRegion("ok"))).size(unit * 0.2f);
            table.add(goodExampleRow).padBottom(unit * 0.1f).row();

            leftSide.add(new Image(UiStyles.getInstance().getRegion("wraptut1"))).size(unit * 0.7f, unit * 0.1f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("arrow_down"))).size(unit * 0.1f).pad(unit * 0.01f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("wraptut2"))).size(unit * 0.7f, unit * 0.1f).row();
        }

        {
            Table badExampleRow = new Table();
            Table leftSide = new Table();
            badExampleRow.add(leftSide);
            badExampleRow.add(new Image(UiStyles.getInstance().getRegion("notok"))).size(unit * 0.2f);
            table.add(badExampleRow).padBottom(unit * 0.07f).row();

            leftSide.add(new Image(UiStyles.getInstance().getRegion("wraptut1"))).size(unit * 0.7f, unit * 0.1f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("arrow_down"))).size(unit * 0.1f).pad(unit * 0.01f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("wraptut3"))).size(unit * 0.7f, unit * 0.1f).row();
        }

        // expandX with right keeps the Got it button at the right edge of the table.
        table.add(createGotItButton()).width(unit * 0.45f).height(unit * 0.12f).pad(innerWidth * 0.03f).expandX().right();

        // The table goes in at its preferred size, and the dialog height then follows its minimum
        // height.
        add(table);
        setSize(width, getMinHeight());
    }

    private TextButton createGotItButton() {
        TextButton button = new TextButton("Got it", buttonStyle);
        button.addListener(new GridTutorialGotItListener(this));
        return button;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        screen.toggleTutorialDialog();
    }

    @Override
    public void onShow() {
        super.onShow();
        showAnimated();
    }
}
