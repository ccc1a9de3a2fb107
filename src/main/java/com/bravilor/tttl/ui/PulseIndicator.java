/*
 * Draws a sweep mesh whose rotation value moves back and forth between 0 and 1 by frame time. At
 * each end it reverses direction and switches the mesh's clockwise flag, and it keeps requesting
 * frames so the pulse continues.
 */
package com.bravilor.tttl.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bravilor.tttl.SweepMesh;
import com.bravilor.tttl.UiStyles;

public class PulseIndicator extends Actor {

    private boolean shrinking;

    private SweepMesh baseCircle;
    private SweepMesh pulseCircle;

    public PulseIndicator(float x, float y) {

        // The size is 20% of the screen width, for example 216 on a screen 1080 wide.
        float size = Gdx.graphics.getWidth() * .2f;

        setPosition(x, y);
        setSize(size, size);

        baseCircle = new SweepMesh(
                UiStyles.getInstance().getRegion("circle_yellow"),
                getX() - size * .5f,
                getY() - size * .23f,
                size,
                size,
                true
        );

        pulseCircle = new SweepMesh(
                UiStyles.getInstance().getRegion("circle_yellow"),
                getX() - size * .5f,
                getY() - size * .23f,
                size,
                size,
                false
        );

        // Starts at 0.8 and growing, since shrinking begins false.
        pulseCircle.setRotation(.8f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Each frame adds or subtracts that frame's delta time, so one sweep between 0 and 1 takes
        // about one second.
        if (shrinking) {
            pulseCircle.setRotation(pulseCircle.getRotation() - Gdx.graphics.getDeltaTime());

            // The check looks one frame ahead: it flips when the next step would pass 0, then pins
            // the value at 0.
            if (pulseCircle.getRotation() - Gdx.graphics.getDeltaTime() < 0) {
                pulseCircle.setClockwise(false);

                pulseCircle.setRotation(0);
                shrinking = false;
            }

        } else {
            pulseCircle.setRotation(pulseCircle.getRotation() + Gdx.graphics.getDeltaTime());

            // At the top end the value is pinned at 0.99 rather than 1.
            if (pulseCircle.getRotation() + Gdx.graphics.getDeltaTime() > 1) {
                pulseCircle.setClockwise(true);

                pulseCircle.setRotation(.99f);
                shrinking = true;
            }
        }

        pulseCircle.draw(batch);

        // Requested on every draw, so the pulse keeps animating even when continuous rendering is
        // off, for as long as this actor is drawn.
        Gdx.graphics.requestRendering();
    }

}
