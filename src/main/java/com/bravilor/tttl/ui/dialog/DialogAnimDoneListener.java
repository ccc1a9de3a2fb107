/*
 * Completion callback that PopupDialog.showAnimated attaches, handing rendering back to the
 * battery-saving setting once the slide-in ends.
 */
package com.bravilor.tttl.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class DialogAnimDoneListener implements TweenCallback {
  final PopupDialog popup;
  
  DialogAnimDoneListener(PopupDialog popup) {
    this.popup = popup;
  }
  
  @Override
  public void onEvent(int type, BaseTween<?> source) {
    popup.restoreRendering();
  }
}
