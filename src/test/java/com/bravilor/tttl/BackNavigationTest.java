/*
 * Robolectric UI tests check where the back key and the on-screen arrow lead from each screen, and
 * when back on the menu closes a dialog rather than leaving the app. The first test starts a
 * launcher subclass that injects a back press while the splash shows. It then walks the pack
 * select, level select, puzzle, purchase, daily reward, video reward and after-buy screens,
 * asserting the screen type after every back or arrow. The after-buy part needs a local pack
 * server and a simulated paid purchase. The second test checks that back first closes an open menu
 * dialog and only finishes the launcher when nothing is open.
 */
package com.bravilor.tttl;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;
import com.badlogic.gdx.Gdx;
import com.bravilor.tttl.packserver.PackServer;
import com.bravilor.tttl.screens.AfterBuyScreen;
import com.bravilor.tttl.screens.DailyRewardScreen;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PackSelectScreen;
import com.bravilor.tttl.screens.PurchaseScreen;
import com.bravilor.tttl.screens.PuzzleScreen;
import com.bravilor.tttl.screens.VideoRewardScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackNavigationTest extends GameTest {

    /** Presses the device back key, the way Android hands it to the activity, while the splash shows. */
    public static class BackOnSplashLauncher extends AndroidLauncher {
        /**
         * Set on the first setSoundEnabled call so the back press is posted once; later calls only
         * forward to super.
         */
        private boolean pressed;

        @Override
        public void setSoundEnabled(boolean visible) {
            super.setSoundEnabled(visible);
            if (!pressed) {
                pressed = true;
                // Posting to Gdx.app runs the key events on the game's next frame instead of
                // inside setSoundEnabled.
                Gdx.app.postRunnable(() -> {
                    // dispatchKeyEvent takes the activity's own key path, unlike GameTest.key,
                    // which calls the input listener directly.
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                });
            }
        }
    }

    /**
     * Taps the visible actor whose listener class is named BackButtonListener; withListener throws
     * an AssertionError if none is visible.
     */
    private void arrow() {
        tap(withListener("BackButtonListener"));
    }

    @Test
    public void theBackKeyAndTheArrowLeadFromEveryScreenBackToTheMenu() throws Exception {
        start(BackOnSplashLauncher.class);
        // The back press injected during the splash must not have closed the app.
        assertFalse(launcher.isFinishing());
        tap("Ok");

        tap(Strings.getString("traditional"));
        assertTrue(screen() instanceof PackSelectScreen);
        back();
        assertTrue(screen() instanceof MainMenuScreen);

        tap(Strings.getString("experimental"));
        tap("Wrapping 1");
        tap("1");
        assertTrue(screen() instanceof PuzzleScreen);
        back();
        assertTrue(screen() instanceof LevelSelectScreen);
        // An unrelated key on level select must leave the screen unchanged.
        key(KeyEvent.KEYCODE_A);
        assertTrue(screen() instanceof LevelSelectScreen);
        back();
        assertTrue(screen() instanceof PackSelectScreen);
        tap(Strings.getString("packselect.buy-premium"));
        assertTrue(screen() instanceof PurchaseScreen);
        arrow();
        assertTrue(screen() instanceof PackSelectScreen);
        // find fails unless the pack list is back and shows the experimental entry, so the arrow
        // returned to the same list.
        find(Strings.getString("experimental"));
        arrow();
        assertTrue(screen() instanceof MainMenuScreen);

        tap(Strings.getString("dailyRewards"));
        assertTrue(screen() instanceof DailyRewardScreen);
        arrow();
        assertTrue(screen() instanceof MainMenuScreen);
        tap(Strings.getString("boostAndUnlock"));
        assertTrue(screen() instanceof VideoRewardScreen);
        back();
        assertTrue(screen() instanceof MainMenuScreen);

        // The server serves stubs/packs on a port picked at start, so the URL is built from the
        // bound port and PackServer.PATH.
        HttpServer server = PackServer.start(new File("stubs/packs"));
        System.setProperty("tttl.packserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + PackServer.PATH);
        try {
            tap(Strings.getString("traditional"));
            tap(Strings.getString("packselect.buy-premium"));
            // Waits, for up to thirty seconds, until the pack fetched from the server shows "Hard
            // 12x12".
            frameUntil(() -> !withText("Hard 12x12").isEmpty());
            tap("Hard 12x12");
            // The stub builds the payment result Intent for that SKU; passing it with
            // REQUEST_PURCHASE and RESULT_OK plays a successful purchase returning to the
            // launcher.
            Intent paid = AppcoinsBillingStubHelper.pay("iap_t_hard_12");
            shadowOf(launcher).callOnActivityResult(BillingManager.REQUEST_PURCHASE, Activity.RESULT_OK, paid);
            frameUntil(() -> screen() instanceof AfterBuyScreen);
            back();
            assertTrue(screen() instanceof MainMenuScreen);
        } finally {
            // Runs even when an assertion fails, so neither the server nor the property outlives
            // this test in the shared JVM.
            server.stop(0);
            System.clearProperty("tttl.packserver.url");
        }
    }

    @Test
    public void backOnTheMenuClosesTheSettingsOrSavedGamesDialogOrElseLeavesTheApp() {
        start();
        tap("Ok");
        // Opens a menu dialog that has an X button; find confirms it opened before back is
        // pressed.
        tap(withListener("ExpandPacksListener"));
        find("X");
        back();
        assertTrue(withText("X").isEmpty());
        tap(withListener("StartPackListener"));
        find("X");
        back();
        assertTrue(withText("X").isEmpty());
        // A frame lets any deferred finish take effect before isFinishing is checked.
        frame();
        assertFalse(launcher.isFinishing());

        tap(withListener("StartPackListener"));
        // With the dialog closed by X, the next back has nothing to close and must finish the
        // launcher.
        tap("X");
        assertTrue(withText("X").isEmpty());
        back();
        frame();
        assertTrue(launcher.isFinishing());
    }
}
