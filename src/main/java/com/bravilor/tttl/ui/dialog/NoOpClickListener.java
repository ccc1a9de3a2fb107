/*
 * Empty click handler whose only effect is to make the dialog a click target; PopupDialog adds one
 * to every dialog it builds.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NoOpClickListener extends ClickListener {
  final PopupDialog popup;
  
  NoOpClickListener(PopupDialog popup) {
    this.popup = popup;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    // Do nothing!
  }
}
