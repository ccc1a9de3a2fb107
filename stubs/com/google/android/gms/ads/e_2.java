/*
 * Stand-in for AdMob's AdSize (obfuscated name e_2): only the smart banner (g), full width with a
 * height that follows the screen height.
 */
package com.google.android.gms.ads;

public final class e_2 {
    /** SMART_BANNER: full width, automatic height (-2). */
    public static final e_2 g = new e_2(-2);

    final int heightDp;

    private e_2(int heightDp) {
        this.heightDp = heightDp;
    }
}
