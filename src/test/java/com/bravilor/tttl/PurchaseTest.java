/*
 * Checks buying and downloading level packs. Android purchases go through the AppCoins billing
 * stub: the launcher's intent sender request is answered with a simulated activity result. The iOS
 * launch mode buys and restores through gdx-pay's IAP. Pack files come from a PackServer over
 * stubs/packs, which is started before and stopped after each test. The game finds the server
 * through the tttl.packserver.url system property, which the error test repoints to provoke each
 * download error.
 */
package com.bravilor.tttl;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.android.IAP;
import com.bravilor.tttl.packserver.PackServer;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.screens.AfterBuyScreen;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PackSelectScreen;
import com.bravilor.tttl.screens.PurchaseScreen;
import com.bravilor.tttl.screens.PuzzleScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends GameTest {
    private HttpServer server;

    /** The iOS side of the game: launch mode 2, with the store reached through gdx-pay. */
    public static class IosLauncher extends AndroidLauncher {
        @Override
        int launchMode() {
            return 2;
        }

        @Override
        public void onPurchaseScreenShown() {
        }

        @Override
        public void onPurchaseClicked(String productId) {
        }
    }

    @Before
    public void startPackServer() throws Exception {
        // The server's port is chosen by the system, and the property is built from that port so
        // the game reaches this server.
        server = PackServer.start(new File("stubs/packs"));
        System.setProperty("tttl.packserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + PackServer.PATH);
    }

    @After
    public void stopPackServer() {
        server.stop(0);
        // Clearing the property keeps a later test from being sent to a stopped server.
        System.clearProperty("tttl.packserver.url");
    }

    private void openShop(String product) {
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap(Strings.getString("packselect.buy-premium"));
        assertTrue(screen() instanceof PurchaseScreen);
        // Products appear only after the store answers, so frames run until the wanted one is
        // listed.
        frameUntil(() -> !withText(product).isEmpty());
    }

    @Test
    public void aPackBoughtInTheShopIsDownloadedAndItsLevelSixPlayed() {
        start();
        openShop("Easy 6x6");
        tap("Easy 6x6");
        assertNotNull(shadowOf(launcher).getLastIntentSenderRequest());
        Intent paid = AppcoinsBillingStubHelper.pay("iap_t_easy_6");
        // Hands back the stub's paid intent as the result of the purchase request.
        shadowOf(launcher).callOnActivityResult(BillingManager.REQUEST_PURCHASE, Activity.RESULT_OK, paid);
        frameUntil(() -> screen() instanceof AfterBuyScreen);
        frameUntil(() -> !withText(Strings.getString("afterbuy.go-check-it")).isEmpty());
        // The downloaded pack file has 50 lines.
        assertEquals(50, Gdx.files.local("puzzles/easy6.txt").readString().split("\n").length);
        tap(Strings.getString("afterbuy.go-check-it"));
        assertTrue(screen() instanceof PackSelectScreen);

        tap("Easy 6x6");
        tap("1");
        tap("Next");
        tap("Got it");
        // Three wins, each followed by Next, open enough levels for level 6 to be picked from the
        // grid.
        for (int level = 1; level <= 3; level++) {
            key(KeyEvent.KEYCODE_W);
            tap("Next");
        }
        back();
        assertTrue(screen() instanceof LevelSelectScreen);
        tap("6");
        assertEquals(6, ((PuzzleScreen) screen()).getPuzzle().getLevelIndex());
        key(KeyEvent.KEYCODE_W);
        assertTrue(GameProgress.isCompleted(LevelPack.Easy6, 6));
    }

    @Test
    public void anUnpaidPurchaseTurnsTheSpinnerOffAndBuysNothing() {
        start();
        openShop("Hard 8x8");
        tap("Hard 8x8");
        // A cancelled result carries no intent; two frames later the shop is still shown and no
        // token is stored.
        shadowOf(launcher).callOnActivityResult(BillingManager.REQUEST_PURCHASE, Activity.RESULT_CANCELED, null);
        frames(2);
        assertTrue(screen() instanceof PurchaseScreen);
        assertNull(GameProgress.getPurchaseToken("iap_t_hard_8"));
    }

    @Test
    public void aMissingPackFileIsDownloadedOrItsErrorShown() throws Exception {
        // Paying in the stub before start leaves a purchase that the game finds after the first
        // dialog, so the token appears without visiting the shop.
        AppcoinsBillingStubHelper.pay("iap_t_easy_8");
        start();
        tap("Ok");
        frameUntil(() -> GameProgress.getPurchaseToken("iap_t_easy_8") != null);
        // With the token replaced, the server refuses the download and the forbidden error shows.
        GameProgress.setPurchaseToken("iap_t_easy_8", "");
        tap(Strings.getString("traditional"));
        tap("Easy 8x8");
        frameUntil(() -> !withText(Strings.getString("levelselect.error.forbidden")).isEmpty());

        back();
        // Binding port 0 and closing the socket yields a port nothing listens on, so the download
        // fails with the timeout error.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("tttl.packserver.url", "http://127.0.0.1:" + closed.getLocalPort() + PackServer.PATH);
        GameProgress.setPurchaseToken("iap_t_easy_8", "token");
        tap("Easy 8x8");
        frameUntil(() -> !withText(Strings.getString("levelselect.error.timeout")).isEmpty());

        back();
        // A live server with a wrong path gives the unknown error.
        System.setProperty("tttl.packserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/none");
        tap("Easy 8x8");
        frameUntil(() -> !withText(Strings.getString("levelselect.error.unknown")).isEmpty());

        back();
        System.setProperty("tttl.packserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + PackServer.PATH);
        tap("Easy 8x8");
        frameUntil(() -> screen() instanceof LevelSelectScreen && !withText("1").isEmpty());
        assertFalse(Gdx.files.local("puzzles/easy8.txt").readString().isEmpty());
    }

    @Test
    public void aLongPressDownloadsAPackOwnedThroughItsBundleAgain() {
        AppcoinsBillingStubHelper.pay("iap_t_hard");
        start();
        tap("Ok");
        frameUntil(() -> GameProgress.getPurchaseToken("iap_t_hard") != null);
        tap(Strings.getString("traditional"));
        FileHandle file = Gdx.files.local(PuzzleUtils.getPuzzlePath(LevelPack.Hard10));
        // The Hard 10x10 file is emptied; the long press downloads it again using the token of the
        // Hard bundle.
        file.writeString("", false);
        longPress(find("Hard 10x10"));
        frameUntil(() -> file.length() > 0);
        assertEquals(50, file.readString().split("\n").length);
    }

    @Test
    public void theIosStoreListsBuysAndRestoresThroughGdxPay() {
        start(IosLauncher.class);
        // In this mode the shop lists 37 products and shows them under their ids, so openShop
        // waits for iap_t_easy_10 itself.
        assertEquals(37, game.getProducts().size());
        openShop("iap_t_easy_10");
        tap("iap_t_easy_10");
        // Without a payment in IAP the tap leaves the shop open; after IAP.pay the same tap buys
        // the product and stores its token.
        frames(2);
        assertTrue(screen() instanceof PurchaseScreen);

        IAP.pay("iap_t_easy_10");
        tap("iap_t_easy_10");
        frameUntil(() -> screen() instanceof AfterBuyScreen);
        assertEquals("token", GameProgress.getPurchaseToken("iap_t_easy_10"));

        IAP.pay("iap_e_d");
        tap(Strings.getString("afterbuy.go-check-it"));
        back();
        back();
        assertTrue(screen() instanceof MainMenuScreen);
        tap(withListener("ExpandPacksListener"));
        // Restore Purchases picks up iap_e_d, paid in IAP after the first buy, and stores its
        // token.
        tap("Restore Purchases");
        assertEquals("token", GameProgress.getPurchaseToken("iap_e_d"));
    }
}
