/*
 * A short-lived popup that shows one wrapped, centred message. The constructor builds the label,
 * sizes the dialog to fit and calls onShow() itself, so the animation starts as soon as the object
 * exists. The dialog slides in from the left to the horizontal centre, stays for two seconds, then
 * slides out to the right edge. When the sequence completes, MessageDismissListener calls
 * dismiss(), which also detaches the dialog from the parent group passed in at construction.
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
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;

/**
 * Shows a message briefly, then dismisses and removes itself. */
public class MessageDialog extends PopupDialog {
    private Group parent;
    private float messageY;

    public MessageDialog(Group parent, String message) {
        super(TileMetrics.clampedSize(10f, Gdx.graphics.getWidth() * 0.9f), "", false);
        this.parent = parent;
        // This is captured once, at construction. setY places the dialog's bottom edge, so on a
        // screen 1080 px high the bottom sits at y 540.
        messageY = Gdx.graphics.getHeight() * 0.5f;
        addMessageLabel(message);
        // This must come after the label is added, because getMinHeight() measures only the rows
        // already present.
        setSize(width, getMinHeight());
        onShow();
    }

    private void addMessageLabel(String message) {
        float contentWidth = TileMetrics.clampedSize(8f, innerWidth);
        Label label = new Label(message, UiStyles.getInstance().borderedLabelStyle(TileScale.Small));
        label.setAlignment(Align.center);
        label.setWidth(contentWidth);
        label.setWrap(true);
        // The height is taken from getPrefHeight() after the width and wrap are set, so every
        // wrapped line is counted.
        add(label).width(contentWidth).height(label.getPrefHeight()).pad(padding).row();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The dialog is taken out of the parent only after PopupDialog's own dismiss has run.
        parent.removeActor(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The centred x is computed before the move off screen. For example, a 1080 px screen and
        // a 900 px dialog give 90.
        float x = (Gdx.graphics.getWidth() - width) / 2;
        placeOffScreenLeft();
        // The y position is fixed at the middle of the screen height, overriding any y set by
        // placeOffScreenLeft().
        setY(messageY);

        // The timeline is a 0.2 s slide to the centred x, a 2 s pause, then a 0.2 s slide to the
        // screen width, which puts the left edge at the right side of the screen. That is 2.4 s in
        // all.
        Timeline seq = Timeline.createSequence();
        Tween slide = Tween.to(this, 1, 0.2f);
        slide.target(x);
        slide.ease(TweenEquations.easeInOutQuad);
        seq.push(slide);
        seq.pushPause(2f);
        slide = Tween.to(this, 1, 0.2f);
        slide.target(Gdx.graphics.getWidth());
        slide.ease(TweenEquations.easeInOutQuad);
        seq.push(slide);

        // Only COMPLETE triggers the callback, so dismiss runs once, after the slide-out rather
        // than at each step.
        seq.setCallbackTriggers(TweenCallback.COMPLETE);
        seq.setCallback(new MessageDismissListener(this));
        // The sequence advances only while MainGame's updater is being updated.
        seq.start(MainGame.getInstance().getUpdater());
    }
}
