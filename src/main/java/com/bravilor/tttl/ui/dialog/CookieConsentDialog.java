/*
 * Builds a cookie notice popup with a wrapped message and a single Ok button, sized from tile
 * metrics and centered on screen. onShow slides it in from the left with a 0.4 s back-eased tween,
 * and CookieShownListener marks it finished and restores rendering when that tween ends. Clicking
 * Ok goes through CookieOkListener to dismiss, which also removes the dialog from the parent group
 * given to the constructor.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;

public class CookieConsentDialog extends PopupDialog {

    private Group parent;
    private Table buttonTable;
    private float unit;


    public CookieConsentDialog(Group parent) {
        // Width is TileMetrics.clampedSize for 11 units against 95% of the screen width, and the
        // title is empty.
        super(TileMetrics.clampedSize(11, Gdx.graphics.getWidth() * 0.95f), "", false);
        this.parent = parent;
        // unit sizes the button table and the Ok button, which is half of unit wide and a fifth of
        // unit tall.
        unit = TileMetrics.clampedSize(8, innerWidth * 0.95f);

        Label cookieInfo = new Label("We use cookies to allow for ad frequency capping,\n" +
                "aggregated ad reporting and to combat fraud and abuse.",
                UiStyles.getInstance().borderedLabelStyle(TileScale.Tiny));
        cookieInfo.setWrap(true);
        add(cookieInfo).width(width - padding * 2).padTop(padding).row();

        buttonTable = new Table();
        add(buttonTable).width(unit).row();

        addOkButton();
        invalidate();

        // invalidate runs first so the minimum height is recomputed with the rows just added; a
        // tenth of innerWidth is then added as extra height.
        setSize(width, getMinHeight() + innerWidth * 0.1f);
        setPosition(
                (Gdx.graphics.getWidth() - width) / 2,
                (Gdx.graphics.getHeight() - getMinHeight()) / 2);
    }

    private void addOkButton() {

        TextButton button = new TextButton("Ok", UiStyles.getInstance().primaryButtonStyle(TileScale.Medium));
        button.addListener(new CookieOkListener(this));
        buttonTable.add(button).width(unit * 0.5f).height(unit * 0.2f).padTop(padding).padBottom(padding).row();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // parent must be the group holding this dialog, since removing the dialog from it here is
        // what takes it out of the scene.
        parent.removeActor(this);
    }

    @Override
    protected void placeOffScreenLeft() {
        // Starts the slide-in with the dialog its own minimum width to the left of x = 0,
        // vertically centered.
        setPosition(0 - getMinWidth(), (Gdx.graphics.getHeight() - getMinHeight()) / 2);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Computed before placeOffScreenLeft, which moves the dialog off screen to the left.
        float endX = (Gdx.graphics.getWidth() - width) / 2;
        placeOffScreenLeft();

        // One 0.4 s easeOutBack tween runs on the game's updater to endX, and the COMPLETE trigger
        // fires CookieShownListener once it ends.
        Timeline.createSequence()
                .push(Tween.to(this, 1, 0.4f).target(endX).ease(TweenEquations.easeOutBack))
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .setCallback(new CookieShownListener(this))
                .start(MainGame.getInstance().getUpdater());
    }

}
