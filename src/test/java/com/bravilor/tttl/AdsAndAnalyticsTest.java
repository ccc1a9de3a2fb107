/*
 * Robolectric tests of the launcher's platform side: whether the banner shows as packs are owned
 * and released, whether ads are personalised depending on an EEA locale, and that screen views
 * reach analytics in the order the player opens them.
 */
package com.bravilor.tttl;

import android.view.View;

import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;
import com.bravilor.tttl.packserver.PackServer;
import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsAndAnalyticsTest extends GameTest {

    @Test
    public void theBannerShowsUntilSomethingIsBoughtAndHidesOnTheSplashAndOnOwnedPacks() throws Exception {
        HttpServer server = PackServer.start(new File("stubs/packs"));
        // Points the game at a local pack server that serves stubs/packs. The finally block stops
        // the server and clears the property so later tests are unaffected.
        System.setProperty("tttl.packserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + PackServer.PATH);
        try {
            // A pack owned in the wallet, which the game learns of through the purchase sync.
            AppcoinsBillingStubHelper.pay("iap_e_wd_16");
            start();
            // The banner is hidden on the splash at start and shown after the first frame.
            assertEquals(View.GONE, banner());
            frame();
            assertEquals(View.VISIBLE, banner());
            tap("Ok");
            // Waits until the purchase sync has stored the wallet's token for the owned pack.
            frameUntil(() -> GameProgress.getPurchaseToken("iap_e_wd_16") != null);

            tap(Strings.getString("experimental"));
            frame();
            // With a pack owned, the banner stays hidden here and on the owned pack's level list.
            assertEquals(View.GONE, banner());
            tap("Wrapping Diag. 16x16");
            frameUntil(() -> screen() instanceof LevelSelectScreen && !withText("1").isEmpty());
            frame();
            assertEquals(View.GONE, banner());

            // Clearing every token leaves nothing owned, so going back must show the banner again.
            for (BuyableProduct product : PuzzleUtils.productList) {
                GameProgress.setPurchaseToken(product.getId(), null);
            }
            back();
            frame();
            assertEquals(View.VISIBLE, banner());
        } finally {
            server.stop(0);
            System.clearProperty("tttl.packserver.url");
        }
    }

    @Test
    public void adsArePersonalisedOutsideTheEeaAndNotInside() {
        start();
        assertFalse(launcher.eeaRequired);
        // No AdMob extras bundle means no npa flag, so these requests are personalised.
        assertNull(launcher.adManager.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        // A German locale makes the second start count as EEA. This is also stored under the eea
        // preference, and ad requests then send npa set to 1.
        RuntimeEnvironment.setQualifiers("de-rDE");
        start();
        assertTrue(launcher.eeaRequired);
        assertTrue(launcher.prefs.getBoolean("eea", false));
        assertEquals("1", launcher.adManager.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void everyScreenThePlayerOpensIsReported() {
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        back();
        back();
        List<String> reported = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            reported.add(item.msg);
        }
        // Each back reports the screen it returns to, so the two backs add PackSelectScreen and
        // MainMenuScreen again.
        assertEquals(Arrays.asList("screen_view: MainMenuScreen", "screen_view: PackSelectScreen",
                "screen_view: LevelSelectScreen", "screen_view: PackSelectScreen", "screen_view: MainMenuScreen"), reported);
    }

    private int banner() {
        return launcher.adManager.getBanner().getVisibility();
    }
}
