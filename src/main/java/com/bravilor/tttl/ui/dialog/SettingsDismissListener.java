package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Callback of the dialog's show sequence. Marks the dialog finished and calls restoreRendering().
 */
class SettingsDismissListener implements TweenCallback {
    final SettingsDialog settingsDialog;

    SettingsDismissListener(SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // The flag is set before restoreRendering(), as in SavedGamesDismissListener.
        settingsDialog.finished = true;
        settingsDialog.restoreRendering();
    }
}
