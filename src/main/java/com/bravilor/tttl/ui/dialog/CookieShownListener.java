package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when the cookie dialog slide-in ends: marks it finished and restores rendering.
 */
class CookieShownListener implements TweenCallback {

    final CookieConsentDialog dialog;

    CookieShownListener(final CookieConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        dialog.finished = true;
        dialog.restoreRendering();
    }
}
