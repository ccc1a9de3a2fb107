/*
 * Seven size multipliers from 0.4 to 1.9, with Medium at 1 as the unscaled size.
 */
package com.bravilor.tttl.progress;

public enum TileScale {
    Tinier(.4f),
    Tiny(.6f),
    Small(.8f),
    Medium(1),
    Big(1.25f),
    Bigger(1.45f),
    Large(1.9f);

    private float scale;

    TileScale(float val) {
        scale = val;
    }

    public float getScale() {
        return scale;
    }
}
