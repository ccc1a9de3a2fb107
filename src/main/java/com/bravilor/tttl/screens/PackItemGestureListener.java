/*
 * Gesture handler for one pack row: a long press on a pack with an in-app purchase id asks the
 * level-select screen to download that pack and consumes the gesture, while a tap opens level
 * selection for the pack within the owning screen's product line.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.PackDownloader;

class PackItemGestureListener extends ActorGestureListener {
  final PackSelectScreen screen;
  final LevelPack pack;

  PackItemGestureListener(PackSelectScreen screen, LevelPack pack) {
    this.screen = screen;
    this.pack = pack;
  }

  @Override
  public boolean longPress(Actor actor, float x, float y) {
    // Returning false leaves the long press unhandled for packs without a purchase id.
    if (pack.getIapId() == null) return false;
    LevelSelectScreen.requestPackDownload(new PackDownloader(), pack);
    return true;
  }

  @Override
  public void tap(InputEvent event, float x, float y, int count, int button) {
    MainGame.getInstance().switchScreen(new LevelSelectScreen(screen.productLine, pack));
  }
}
