/*
 * Keeps the pastel and vibrant check boxes opposite. A change to the pastel box stores its checked
 * state as pastel mode, then sets the vibrant box to the reverse.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.bravilor.tttl.progress.Settings;

/**
 * Called when the user checks the pastel option.
 */
class PastelToggleListener extends ChangeListener {
    final SettingsDialog settingsDialog;
    final CheckBox pastelBox, vibrantBox;

    PastelToggleListener(SettingsDialog settingsDialog, CheckBox pastelBox, CheckBox vibrantBox) {
        super();
        this.settingsDialog = settingsDialog;
        this.pastelBox = pastelBox;
        this.vibrantBox = vibrantBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor source) {
        Settings.setPastelMode(pastelBox.isChecked());
        // libGDX's setChecked can fire the vibrant box's own change listener. That listener stores
        // the same mode and sets this box to the state it already has, so the exchange stops
        // there.
        vibrantBox.setChecked(!pastelBox.isChecked());
    }
}
