/*
 * Completion callback for the rate prompt's slide-in: it marks the dialog finished and hands
 * rendering back to the battery-saving setting.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RatePromptAnimListener implements TweenCallback {
  final RatePromptDialog dialog;
  
  RatePromptAnimListener(RatePromptDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onEvent(int type, BaseTween<?> source) {
    dialog.finished = true;
    dialog.restoreRendering();
  }
}
