/*
 * Steps the note overlay's scale slider down by 5 per click, clamped at the slider minimum: at 12
 * with a minimum of 10 it goes to 10, not 7.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DecreaseClickListener extends ClickListener {
  final NoteOverlay settings;
  
  DecreaseClickListener(NoteOverlay settings) {
    this.settings = settings;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    settings.scaleSlider.setValue(Math.max(settings.scaleSlider.getValue() - 5, settings.scaleSlider.getMinValue()));
  }
}
