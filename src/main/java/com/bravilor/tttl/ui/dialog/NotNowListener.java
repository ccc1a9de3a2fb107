/*
 * Handles the rate prompt's Not now button through RatePromptDialog.remindLater, which adds 30 to
 * the next ask level and closes the prompt.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NotNowListener extends ClickListener {
  final RatePromptDialog dialog;
  
  NotNowListener(RatePromptDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    dialog.remindLater();
  }
}
