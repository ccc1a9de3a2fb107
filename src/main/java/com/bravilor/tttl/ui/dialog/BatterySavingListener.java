/*
 * Stores the battery-saving check box's state in Settings each time the box changes, then turns
 * continuous rendering off when saving is on and back on when it is off.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.Settings;

/**
 * Called when user checks/unchecks the battery saving option.
 **/
class BatterySavingListener extends ChangeListener {
    final SettingsDialog settingsDialog;

    BatterySavingListener(SettingsDialog settingsDialog) {
        super();
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor source) {
        Settings.setBatterySaving(settingsDialog.batterySavingBox.isChecked());
        // The flag is read back from Settings after the write, not from the box. For example,
        // checking the box ends in setRendering(false).
        MainGame.getInstance().setRendering(!Settings.isBatterySaving());
    }
}
