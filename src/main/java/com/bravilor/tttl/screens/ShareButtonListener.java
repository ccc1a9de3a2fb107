/*
 * Click handler for the main menu's share button: it asks the platform to share the app, grants
 * 1000 XP and stores the shared flag only on the first share, and then shows the already-shared
 * label.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;

class ShareButtonListener extends ClickListener {
  ShareButtonListener(MainMenuScreen screen) { this.screen = screen; }

  final MainMenuScreen screen;

  @Override
  public void clicked(InputEvent event, float x, float y) {
    MainGame.getInstance().getPlatform().shareApp();
    // The flag gates the XP reward, so repeated shares never grant it again; the flush writes the
    // flag to storage.
    if (!this.screen.prefs.getBoolean("shared", false)) {
      this.screen.prefs.putBoolean("shared", true);
      ExperienceController.getInstance().addXp(1000);
      this.screen.prefs.flush();
    }
    this.screen.shareButton.setText(Strings.getString("shareButtonShared"));
  }
}
