/*
 * Handles the fixed-scale checkbox: it saves the always-fit choice for the current puzzle width,
 * resizes the grid if one exists, then moves the scale slider to the scale Settings now reports
 * for that width.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.bravilor.tttl.progress.Settings;

class CheckboxChangeListener extends ChangeListener {
  final NoteOverlay settings;
  
  CheckboxChangeListener(NoteOverlay settings) {
    this.settings = settings;
  }
  
  @Override
  public void changed(ChangeEvent event, Actor actor) {
    Settings.setAlwaysFit(settings.puzzle.getWidth(), settings.fixedScaleBox.isChecked());
    
    if (settings.screen.getGrid() != null) settings.screen.getGrid().updateTileSize();
    
    settings.scaleSlider.setValue(Settings.getTileScale(settings.puzzle.getWidth()));
  }
}
