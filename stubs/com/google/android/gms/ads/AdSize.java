/*
 * Stand-in for AdMob's AdSize: only the smart banner, full width with a
 * height that follows the screen height.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, automatic height (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-2);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
