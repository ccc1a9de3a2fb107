/*
 * Handles the rate prompt's Never button by raising the saved feedback_ask_level and closing the
 * prompt: the default 15, or any value up to 150, becomes 180, and a Never from 180 sets 1000.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NeverListener extends ClickListener {
  final RatePromptDialog dialog;
  
  NeverListener(RatePromptDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    // Same key and default 15 that remindLater uses.
    if (dialog.prefs.getLong("feedback_ask_level", 15) > 150) {
      dialog.prefs.putLong("feedback_ask_level", 1000);
    } else {
      dialog.prefs.putLong("feedback_ask_level", 180);
    }
    
    // Flushed before closing so the new level is stored even if the app stops next.
    dialog.prefs.flush();
    dialog.screen.closeFeedbackDialog();
  }
}
