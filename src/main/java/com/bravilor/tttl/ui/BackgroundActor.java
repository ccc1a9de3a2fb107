/*
 * A full-screen actor that draws the "background_opacity" nine-patch over its whole bounds, tinted
 * by the actor's own color with its alpha multiplied by the parent's alpha.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.bravilor.tttl.UiStyles;

public class BackgroundActor extends Actor {
    Drawable background;

    public BackgroundActor() {
        // Size is read from the screen only once, here, so a later window resize does not change
        // it.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        background = UiStyles.getInstance().getNinePatch("background_opacity");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Setting the batch color before drawing lets the actor's color and any fade actions tint
        // the nine-patch.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // The patch is drawn at 0,0 instead of getX and getY, so moving the actor does not move
        // the background.
        background.draw(batch, 0, 0, getWidth(), getHeight());
    }
}
