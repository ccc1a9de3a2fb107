/*
 * Saves the note overlay's slider value as the tile scale for the current puzzle width and, when a
 * grid exists, resizes its tiles to match.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.bravilor.tttl.progress.Settings;

class SliderChangeListener extends ChangeListener {
  final NoteOverlay settings;
  
  SliderChangeListener(NoteOverlay settings) {
    this.settings = settings;
  }
  
  @Override
  public void changed(ChangeListener.ChangeEvent event, Actor actor) {
    // The float value is truncated to int: 42.9 is stored as 42.
    Settings.setTileScale(settings.puzzle.getWidth(), (int) settings.scaleSlider.getValue());
    
    // Grid may be null; the setting is saved either way, with no grid to update.
    if (settings.screen.getGrid() != null) settings.screen.getGrid().updateTileSize();
  }
}
