/*
 * Two frame styles, each carrying one flag that isBordered reports; only MainBordered is bordered.
 */
package com.bravilor.tttl.progress;

public enum FrameStyle {
    Main(false), MainBordered(true);

    private boolean bordered;

    FrameStyle(boolean b) {
        bordered = b;
    }

    public boolean isBordered() {
        return bordered;
    }
}
