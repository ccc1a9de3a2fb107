/*
 * Completion callback for LevelReachedDialog's second slide-in tween; it only raises the finished
 * flag, which PopupDialog.reset clears.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class LevelReachedAnimListener implements TweenCallback {
  final LevelReachedDialog dialog;
  
  LevelReachedAnimListener(LevelReachedDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onEvent(int type, BaseTween<?> source) {
    dialog.finished = true;
  }
}
