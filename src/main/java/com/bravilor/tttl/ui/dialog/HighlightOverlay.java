/*
 * A popup asking the player to confirm a puzzle reset: a wrapped message above a row with a No
 * button and a Yes button. No dismisses through CancelResetListener, while Yes restarts the puzzle
 * and then dismisses through ResetConfirmListener. Every dismissal also toggles the screen's reset
 * dialog. When shown, the popup starts off screen to the left, and a tween sequence on the game's
 * updater slides it to the horizontal centre, after which HighlightShownListener sets finished and
 * restores rendering.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Puzzle;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.PuzzleScreen;

public class HighlightOverlay extends PopupDialog {

    Puzzle puzzle;
    private PuzzleScreen screen;
    private LabelStyle labelStyle;

    private Table buttonTable;

    private float contentWidth;

    public HighlightOverlay(PuzzleScreen screen, Puzzle puzzle) {
        // width, innerWidth and padding used below are not declared in this class; they are
        // inherited from PopupDialog.
        super(TileMetrics.clampedSize(12, Gdx.graphics.getWidth() * 0.95f), "", true);

        this.screen = screen;
        this.puzzle = puzzle;
        // Every row is sized from contentWidth, so it must be set before the message and the
        // buttons are built.
        contentWidth = TileMetrics.clampedSize(10, innerWidth);
        labelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Small);

        addMessage();

        buttonTable = new Table();
        add(buttonTable).width(contentWidth).row();

        addNoButton();
        addYesButton();

        // Height is taken only after every row exists, because the minimum height grows with each
        // row added.
        setSize(width, getMinHeight());
    }

    private void addNoButton() {
        TextButtonStyle buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);

        TextButton noButton = new TextButton("No", buttonStyle);
        noButton.addListener(new CancelResetListener(this));
        // Each button cell is half of contentWidth minus two paddings, and pad adds one padding on
        // each side, so the two cells together fill contentWidth. With 400 and padding 10, each is
        // 180 wide plus 20 of padding, and 80 tall.
        buttonTable.
                add(noButton).
                width(contentWidth / 2 - 2 * padding).
                height(contentWidth * 0.2f).
                pad(padding);
    }

    private void addMessage() {
        Label messageLabel = new Label("Are you sure you want to reset the puzzle?", labelStyle);

        messageLabel.setAlignment(Align.center);
        // The width is set before wrapping is turned on, so getPrefHeight below measures the
        // wrapped text at 80% of contentWidth.
        messageLabel.setWidth(contentWidth * 0.8f);
        messageLabel.setWrap(true);
        add(messageLabel).
                width(contentWidth - 2 * padding).
                height(messageLabel.getPrefHeight()).
                pad(padding).
                row();
    }

    private void addYesButton() {
        // Yes uses the Medium style, while No uses Small.
        TextButtonStyle buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);

        TextButton yesButton = new TextButton("Yes", buttonStyle);
        yesButton.addListener(new ResetConfirmListener(this));
        buttonTable.
                add(yesButton).
                width(contentWidth / 2 - 2 * padding).
                height(contentWidth * 0.2f).
                pad(padding).
                row();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The superclass dismiss runs first, then the screen's reset dialog is toggled off.
        screen.toggleResetDialog();
    }

    @Override
    public void onShow() {
        super.onShow();

        // Centred x position: on a 1080 wide screen with a 900 wide popup, targetX is 90.
        final float targetX = (Gdx.graphics.getWidth() - width) / 2;

        // Placing the popup off screen first gives the slide its starting point; without it, the
        // tween would start from the popup's current x.
        placeOffScreenLeft();

        // Same animation as the notes dialog: two 0.4 s tweens to targetX with a 0.1 s gap; the
        // listener fires when the sequence completes.
        Timeline seq = Timeline.createSequence();
        // The first tween moves the popup to targetX; the second starts there and holds that
        // position, so the completion callback fires 0.9 s after start.
        Tween firstTween = Tween.to(this, 1, 0.4f);
        firstTween.target(targetX);
        firstTween.ease(TweenEquations.easeInOutQuad);
        seq.push(firstTween);
        seq.pushPause(0.1f);
        Tween secondTween = Tween.to(this, 1, 0.4f);
        secondTween.target(targetX);
        secondTween.ease(TweenEquations.easeInOutQuad);
        seq.push(secondTween);
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.setCallback(new HighlightShownListener(this));

        // The sequence advances only while the game's updater is being updated.
        seq.start(MainGame.getInstance().getUpdater());
    }
}
