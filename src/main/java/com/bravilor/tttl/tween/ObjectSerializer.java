package com.bravilor.tttl.tween;

import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.primitives.MutableFloat;

/**
 * Tween accessor for a MutableFloat: every tween type animates its value; the code uses type 1.
 */
public class ObjectSerializer implements TweenAccessor<MutableFloat> {

    @Override
    public int getValues(MutableFloat target, int tweenType, float[] returnValues) {
        // tweenType is ignored, so every type tweens this one value; 1 is the count written.
        returnValues[0] = target.floatValue();
        return 1;
    }

    @Override
    public void setValues(MutableFloat target, int tweenType, float[] newValues) {
        target.setValue(newValues[0]);
    }
}
