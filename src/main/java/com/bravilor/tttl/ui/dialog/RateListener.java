/*
 * Handles the Rate button: records feedback_given in preferences, saves it, opens the platform's
 * rating flow and closes the prompt.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;

class RateListener extends ClickListener {
  final RatePromptDialog dialog;
  
  RateListener(RatePromptDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    dialog.prefs.putBoolean("feedback_given", true);
    // Saved before the platform call, so the flag is stored even if that call throws.
    dialog.prefs.flush();
    MainGame.getInstance().getPlatform().rateApp();
    dialog.screen.closeFeedbackDialog();
  }
}
