/*
 * Steps the note overlay's scale slider up by 5 per click, clamped at the slider maximum: at 98
 * with a maximum of 100 it goes to 100.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class IncreaseClickListener extends ClickListener {
  final NoteOverlay settings;
  
  IncreaseClickListener(NoteOverlay settings) {
    this.settings = settings;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    settings.scaleSlider.setValue(Math.min(settings.scaleSlider.getValue() + 5, settings.scaleSlider.getMaxValue()));
  }
}
