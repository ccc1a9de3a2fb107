/*
 * Checks the start-up sequence: the first frame shows the splash screen with its logo in the
 * middle, then the main menu appears with the first-start notice. Once dismissed, the notice stays
 * gone after the activity is recreated. A launcher subclass hooks setSoundEnabled to post a
 * runnable to the game thread. The runnable records the current screen and the actor at the stage
 * centre, since by the time start() returns the menu is already showing.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bravilor.tttl.screens.BaseScreen;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PackSelectScreen;
import com.bravilor.tttl.screens.SplashScreen;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTest {

    /** Notes the screen of the first frame and what it shows in its middle. */
    public static class SplashLauncher extends AndroidLauncher {
        BaseScreen first;
        Actor middle;

        @Override
        public void setSoundEnabled(boolean visible) {
            super.setSoundEnabled(visible);
            // The null check stops later calls from replacing the recorded screen once the first
            // runnable has run.
            if (first == null) {
                Gdx.app.postRunnable(() -> {
                    first = getGame().getScreen();
                    // hit() with touchable false returns the topmost actor at the screen centre
                    // whatever its touchability.
                    middle = first.getStage().hit(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, false);
                });
            }
        }
    }

    @Test
    public void theGameShowsTheSplashThenTheMenuAndTheCookieNoticeOnlyOnFirstStart() {
        start(SplashLauncher.class);

        SplashLauncher splashLauncher = (SplashLauncher) launcher;
        assertTrue(splashLauncher.first instanceof SplashScreen);
        // The logo must draw the splash.png texture from the asset manager.
        Image logo = (Image) splashLauncher.middle;
        assertSame(Assets.getAssetManager().get("splash.png", Texture.class),
                ((TextureRegionDrawable) logo.getDrawable()).getRegion().getTexture());

        assertTrue(screen() instanceof MainMenuScreen);
        find(Strings.getString("traditional"));
        find(Strings.getString("experimental"));
        find(Strings.getString("dailyRewards"));
        find(Strings.getString("leaderboards"));
        tap("Ok");
        assertTrue(withText("Ok").isEmpty());
        tap(Strings.getString("traditional"));
        assertTrue(screen() instanceof PackSelectScreen);

        // A new activity keeps the stored preferences, so the notice is not shown again.
        controller.pause().stop().destroy();
        start();
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(withText("Ok").isEmpty());
    }
}
