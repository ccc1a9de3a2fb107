/*
 * Click handler for the title-row X button that PopupDialog adds to closable dialogs; it calls
 * dismiss, so any subclass override runs.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
  final PopupDialog popup;
  
  CloseClickListener(PopupDialog popup) {
    this.popup = popup;
  }
  
  @Override
  public void clicked(InputEvent event, float x, float y) {
    popup.dismiss();
  }
}
