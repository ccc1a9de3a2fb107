/*
 * Shows the splash image centred horizontally at 90% of the screen width with a 4:1 aspect ratio,
 * starts tweens on it through MainGame's shared updater, and turns platform sound off. Back does
 * nothing on this screen.
 */
package com.bravilor.tttl.screens;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bravilor.tttl.Assets;
import com.bravilor.tttl.MainGame;

/**
 * The game's splash screen.
 */

public class SplashScreen extends BaseScreen {

  private Image logo;

  public SplashScreen() {
    title = "SplashScreen";
    init();
  }

  private void fadeLogo() {
    // Two tweens of the same type are started on the shared updater: one with zero duration and
    // target 0, then one lasting one second with target 1.
    Tween animOut = Tween
        .to(logo,
           8,
           0.0f);
    animOut.target(0);
    animOut.start(MainGame.getInstance().getUpdater());
    Tween animIn = Tween
        .to(logo,
           8,
           1f);
    animIn.target(1f);
    animIn.start(MainGame.getInstance().getUpdater());
  }

  public void init() {
    Texture tex = Assets.getAssetManager().get("splash.png",
                                               Texture.class);
    // Linear filtering on both minification and magnification keeps the scaled image smooth.
    tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    logo = new Image(tex);
    // The width of 0.9 and height of 0.225 of the screen width give 4:1. At width 1080 this is 972
    // by 243, placed at x = 540 - 486 = 54, with its bottom at 45% of the height.
    logo.setSize(Gdx.graphics.getWidth() * 0.9f, Gdx.graphics.getWidth() * 0.225f);
    logo.setPosition(Gdx.graphics.getWidth() * 0.5f - logo.getWidth() * 0.5f,
                     Gdx.graphics.getHeight() * 0.45f);
    content.addActor(logo);
    fadeLogo();
    // Sound is disabled on the platform as soon as the splash is built.
    MainGame.getInstance().getPlatform().setSoundEnabled(false);
  }

  @Override
  public void onBack() {
  }

}
