package com.bravilor.tttl.ui.dialog;

/**
 * Callback of the dialog's show sequence. Marks the dialog finished and calls toggleMute().
 */
class SettingsDismissListener implements b.a.k {
    final SettingsDialog settingsDialog;

    SettingsDismissListener(SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        // The flag is set before toggleMute(), as in SavedGamesDismissListener.
        settingsDialog.finished = true;
        settingsDialog.toggleMute();
    }
}
