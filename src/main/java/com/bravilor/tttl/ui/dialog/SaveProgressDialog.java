/*
 * Builds the popup shown when leaving a puzzle: a wrapped prompt, a row with a don't save button
 * and a save button, and a full-width don't leave button below it. Don't save goes to
 * NewGameClickListener, save goes to SaveProgressListener, which saves and opens level select, and
 * don't leave dismisses, which also calls the screen's hideLeaveDialog. onShow slides the dialog
 * in from the left, with SaveDialogFadeInListener and SaveDialogShownListener firing as the
 * timeline proceeds. puzzle is package-visible so the listeners can reach it.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Puzzle;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.PuzzleScreen;

public class SaveProgressDialog extends PopupDialog {

    private float unit;
    private PuzzleScreen screen;
    Puzzle puzzle;
    private Table buttonRow;

    public SaveProgressDialog(PuzzleScreen screen, Puzzle puzzle) {
        // Width is TileMetrics.clampedSize for 15 units against 95% of the screen width, with an
        // empty title.
        super(TileMetrics.clampedSize(15, Gdx.graphics.getWidth() * 0.95f), "", false);
        this.screen = screen;
        this.puzzle = puzzle;

        // unit is clampedSize for 12 units against 95% of innerWidth; each row button is 0.45 unit
        // wide and every button is a quarter unit tall.
        unit = TileMetrics.clampedSize(12, innerWidth * 0.95f);

        addSaveLabel();

        // buttonRow is added before the two row buttons fill it, so it sits between the label and
        // the don't leave button, which is added to the dialog itself.
        buttonRow = new Table();
        add(buttonRow).width(unit).row();

        addDontSaveButton();
        addSaveButton();
        addDontLeaveButton();

        setSize(width, getMinHeight());
    }

    private void addDontLeaveButton() {

        TextButton button = new TextButton(
                Strings.getString("dontLeave"),
                UiStyles.getInstance().primaryButtonStyle(TileScale.Medium));
        button.addListener(new DontLeaveListener(this));
        // Width is 0.9 unit plus twice the padding, for example 270 plus two paddings for a unit
        // of 300.
        add(button).width(unit * 0.9f + padding * 2).height(unit * 0.25f).pad(padding).row();

    }

    private void addDontSaveButton() {
        TextButton button = new TextButton(
                Strings.getString("dontSave"),
                UiStyles.getInstance().primaryButtonStyle(TileScale.Small));
        // Wrapping lets the longer text break over lines inside the fixed 0.45 unit width, and
        // this button uses the small style where the others use medium.
        button.getLabel().setWrap(true);
        button.addListener(new NewGameClickListener(this));
        buttonRow.add(button).width(unit * 0.45f).height(unit * 0.25f).padLeft(padding).padRight(padding).left();
    }

    private void addSaveButton() {
        TextButton button =
                new TextButton(
                        Strings.getString("save"),
                        UiStyles.getInstance().primaryButtonStyle(TileScale.Medium));
        button.addListener(new SaveProgressListener(this));
        // row() closes buttonRow after its second button.
        buttonRow.add(button).width(unit * 0.45f).height(unit * 0.25f).padRight(padding).padLeft(padding).right().row();
    }

    private void addSaveLabel() {
        Label label = new Label(Strings.getString("saveProgress"), UiStyles.getInstance().borderedLabelStyle(TileScale.Small));
        label.setAlignment(Align.center);
        label.setWidth(unit);
        label.setWrap(true);
        // Width and wrap are set before getPrefHeight so the cell height fits the wrapped prompt.
        add(label).width(unit).height(label.getPrefHeight()).pad(padding).row();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Takes the dialog off the puzzle screen whenever it closes, whether by Don't leave or otherwise.
        screen.hideLeaveDialog();
    }

    @Override
    public void onShow() {
        super.onShow();

        // endX centers the dialog's width on screen and is taken before placeOffScreenLeft is
        // called.
        float endX = (Gdx.graphics.getWidth() - width) / 2;
        placeOffScreenLeft();

        // Two identical tweens to endX with a 0.1 s pause; the first callback sets finished, the
        // second also restores rendering.
        Timeline.createSequence()
                .push(Tween.to(this, 1, 0.4f).target(endX).ease(TweenEquations.easeOutBack)
                        .setCallbackTriggers(TweenCallback.COMPLETE)
                        .setCallback(new SaveDialogFadeInListener(this)))
                .pushPause(0.1f)
                .push(Tween.to(this, 1, 0.4f).target(endX).ease(TweenEquations.easeOutBack))
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .setCallback(new SaveDialogShownListener(this))
                .start(MainGame.getInstance().getUpdater());

    }
}
