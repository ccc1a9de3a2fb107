/*
 * Tween callback that calls the given message dialog's dismiss() on each event it receives.
 * MessageDialog registers it for COMPLETE only.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class MessageDismissListener implements TweenCallback {
    final MessageDialog messageDialog;

    MessageDismissListener(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        messageDialog.dismiss();
    }
}
