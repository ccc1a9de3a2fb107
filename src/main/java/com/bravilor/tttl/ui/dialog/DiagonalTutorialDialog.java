/*
 * Builds a titled tutorial popup showing two image sequences, one marked ok and one marked notok,
 * each made of a before image, a down arrow and an after image, followed by a Got it button. The
 * button goes through TutorialGotItListener2 to dismiss, which calls the puzzle screen's
 * toggleTutorialDialog after PopupDialog's own dismiss. onShow uses showAnimated for the entrance,
 * and the whole layout is fixed in the constructor.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.PuzzleScreen;

public class DiagonalTutorialDialog extends PopupDialog {

    private float unit;
    private PuzzleScreen screen;
    private TextButton.TextButtonStyle buttonStyle;
    private Table table;

    public DiagonalTutorialDialog(PuzzleScreen screen) {
        super(TileMetrics.clampedSize(11, Gdx.graphics.getWidth() * 0.95f), "Tutorial", true);
        this.screen = screen;

        // unit is TileMetrics.clampedSize for 10 units against 90% of innerWidth, and every image
        // and button size below is a fraction of it.
        unit = TileMetrics.clampedSize(10, innerWidth * 0.9f);

        buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);
        table = new Table();
        buildSteps();
    }

    /**
     * Both rows share the first image and the arrow and differ only in the result region and the
     * mark; the good row gets a tenth of unit below it, the bad row a hundredth.
     */
    private void buildSteps() {
        {
            Table leftSide = new Table();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("wrapdiagtut1"))).width(unit * 0.58f).height(unit * 0.25f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("arrow_down"))).size(unit * 0.1f).pad(unit * 0.01f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("wrapdiagtut2"))).width(unit * 0.58f).height(unit * 0.25f);

            Table goodTutRow = new Table();
            goodTutRow.add(leftSide);
            goodTutRow.add(new Image(UiStyles.getInstance().getRegion("ok"))).size(unit * 0.15f);
            table.add(goodTutRow).padBottom(unit * 0.1f).row();
        }

        {
            Table leftSide = new Table();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("wrapdiagtut1"))).width(unit * 0.58f).height(unit * 0.25f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("arrow_down"))).size(unit * 0.1f).pad(unit * 0.01f).row();
            leftSide.add(new Image(UiStyles.getInstance().getRegion("wrapdiagtut3"))).width(unit * 0.58f).height(unit * 0.25f);

            Table badTutRow = new Table();
            badTutRow.add(leftSide);
            badTutRow.add(new Image(UiStyles.getInstance().getRegion("notok"))).size(unit * 0.15f);
            table.add(badTutRow).padBottom(unit * 0.01f).row();
        }

        // expandX with right pushes the Got it button to the right edge of its row.
        table.add(createGotItButton()).width(unit * 0.45f).height(unit * 0.12f).pad(innerWidth * 0.03f).expandX().right();

        // The table cell takes the full dialog width and the table's minimum height, and the
        // dialog then takes its own minimum height around that content.
        add(table).size(width, table.getMinHeight());
        setSize(width, getMinHeight());
    }

    private TextButton createGotItButton() {
        TextButton button = new TextButton("Got it", buttonStyle);
        button.addListener(new TutorialGotItListener2(this));
        return button;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closing the tutorial hands control back to the puzzle screen's tutorial dialog toggle.
        screen.toggleTutorialDialog();
    }

    @Override
    public void onShow() {
        super.onShow();
        showAnimated();
    }
}
