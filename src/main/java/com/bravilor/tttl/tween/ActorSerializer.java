/*
 * Both methods switch on the same two type codes, so a tween must use X or ALPHA for reading and
 * writing alike.
 */
package com.bravilor.tttl.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween accessor for actors: type 1 animates the x position, type 8 the alpha of the actor's color.
 */
public class ActorSerializer implements TweenAccessor<Actor> {
    private static final int X = 1;
    private static final int ALPHA = 8;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                // The return value is the number of floats written, which is one for each type.
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                // Any other type fails with an exception on the first read.
                throw new IllegalArgumentException("Unknown tween type " + tweenType);
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.setX(newValues[0]);
                break;
            case ALPHA:
                // Changes the actor's own color object in place, so the new alpha shows without a
                // setColor call.
                target.getColor().a = newValues[0];
                break;
            default:
                throw new IllegalArgumentException("Unknown tween type " + tweenType);
        }
    }
}
