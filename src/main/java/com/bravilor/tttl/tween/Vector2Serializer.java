package com.bravilor.tttl.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;

/**
 * Tween accessor for a Vector2: any tween type animates x and y together.
 */
public class Vector2Serializer implements TweenAccessor<Vector2> {

    @Override
    public int getValues(Vector2 target, int tweenType, float[] returnValues) {
        returnValues[0] = target.x;
        returnValues[1] = target.y;
        // Two values are written, so returnValues must hold at least two.
        return 2;
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] newValues) {
        // Both components are set in one call.
        target.set(newValues[0], newValues[1]);
    }
}
