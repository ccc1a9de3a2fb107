/*
 * The counterpart of PastelToggleListener. A checked vibrant box stores pastel mode as off, and
 * the pastel box is set to the reverse of the vibrant box.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.bravilor.tttl.progress.Settings;

/**
 * Called when the user checks the vibrant option.
 */
class VibrantToggleListener extends ChangeListener {
    final SettingsDialog settingsDialog;
    final CheckBox vibrantBox, pastelBox;

    VibrantToggleListener(SettingsDialog settingsDialog, CheckBox vibrantBox, CheckBox pastelBox) {
        super();
        this.settingsDialog = settingsDialog;
        this.vibrantBox = vibrantBox;
        this.pastelBox = pastelBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor source) {
        Settings.setPastelMode(!vibrantBox.isChecked());
        // Example: unchecking vibrant stores pastel mode as true and checks the pastel box. That
        // box's listener then sets this box to unchecked, which it already is, so the chain stops.
        pastelBox.setChecked(!vibrantBox.isChecked());
    }
}
