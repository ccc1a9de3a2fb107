/*
 * Provides the shared setup for the game's screens: one Stage holding a backdrop group drawn
 * beneath a content group, with the size and margin read from the screen height when the screen is
 * built. Subclasses put their UI into content. They can add a back button that routes to their own
 * onBack, an overlay that must first be set with setOverlay, a console panel added or removed by a
 * flag, and message dialogs. Each render acts on the two groups and then draws the stage, and each
 * resize updates the viewport.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.BackgroundActor;
import com.bravilor.tttl.ui.ConsolePanel;
import com.bravilor.tttl.ui.TileRain;
import com.bravilor.tttl.ui.dialog.MessageDialog;

/**
 * Base class for the game's screens.
 */

public abstract class BaseScreen implements Screen {

  protected String title = "";
  private BackgroundActor overlay;
  private boolean consoleVisible = false;
  /**
   * Added to the stage before content, so anything in the backdrop, such as tile rain, draws
   * behind the screen's UI.
   */
  private Group backdrop = new Group();
  protected Group content = new Group();
  private Stage stage = new Stage();
  protected int screenWidth;
  protected int screenHeight;
  protected int margin;

  public BaseScreen() {
    stage.addActor(backdrop);
    stage.addActor(content);
    screenWidth = Gdx.graphics.getWidth();
    screenHeight = Gdx.graphics.getHeight();
    // The margin is 1.3% of the height, truncated: a 1920-pixel-high screen gives 1920 * 0.013 =
    // 24.96, so 24.
    margin = (int)(screenHeight * 0.013f);
  }

  public void addBackdrop(TileRain rain) {
    backdrop.addActor(rain);
  }

  public String getTitle() {
    return title;
  }

  public Stage getStage() {
    return stage;
  }

  public void removeOverlay() {
    // Removes the actor last given to setOverlay.
    content.removeActor(overlay);
  }

  /**
   * Disposes of the Stage.
   */
  @Override
  public void dispose() {
    // An IllegalArgumentException thrown while disposing the stage is printed and not passed on,
    // so the caller carries on.
    try {
      stage.dispose();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds the actor last given to setOverlay above the existing content children, so setOverlay
   * must be called first.
   */
  public void addOverlay() {
    content.addActor(overlay);
  }

  /**
   * Renders the Stage.
   */
  @Override
  public void render(float delta) {
    // Only the two groups are acted on, not the stage as a whole; the stage then draws both.
    backdrop.act(delta);
    content.act(delta);
    stage.draw();
  }

  @Override
  public void pause() {
  }

  @Override
  public void resize(int width, int height) {
    stage.getViewport().update(width, height, true);
    // When MainGame's isRendering returns false, a frame is requested so the updated viewport gets
    // drawn.
    if (!MainGame.getInstance().isRendering()) {
      Gdx.graphics.requestRendering();
    }
  }

  @Override
  public void resume() {
  }

  @Override
  public void hide() {
  }

  public void setOverlay(BackgroundActor overlay) {
    this.overlay = overlay;
  }

  public abstract void onBack();

  @Override
  public void show() {
  }

  protected void addBackButton() {
    TextureRegionDrawable buttonDrawable =
        new TextureRegionDrawable(UiStyles.getInstance().getRegion("arrow_back"));
    Button backBtn = new Button(buttonDrawable, 
                                buttonDrawable);
    backBtn.addListener(new BackButtonListener(this));
    Label.LabelStyle style = UiStyles.getInstance().goldLabelStyle(TileScale.Bigger);
    // The button is a square whose side is one line height of the Bigger gold font, placed one
    // margin from the left and half a margin below the top edge.
    backBtn.setSize(style.font.getLineHeight(),
                    style.font.getLineHeight());
    backBtn.setPosition(margin,
                        screenHeight - backBtn.getHeight() - margin * 0.5f);
    content.addActor(backBtn);
  }

  protected float measureTextHeight(Label.LabelStyle style, String text) {
    GlyphLayout layout = new GlyphLayout();
    layout.setText(style.font, text);
    return layout.height;
  }

  public void toggleConsole(ConsolePanel console) {
    if (consoleVisible) {
      content.removeActor(console);
    } else {
      content.addActor(console);
    }
    // The flag, not the actor tree, picks the next action, so the same console has to be passed
    // each time for adding and removing to pair up.
    consoleVisible = !consoleVisible;
  }

  public void addMessage(String msg) {
      content.addActor(new MessageDialog(content, msg));
  }


}
