/*
 * Tests the video-reward screen reached from the main menu's boost button. Choosing a pack row and
 * watching an ad unlocks one more level of that pack, gives a 50% XP boost and stores the ad's
 * time. After that the menu button shows other text until the wait ends. The second test removes
 * the network through the ConnectivityManager shadow to reach the failed and loading states. It
 * uses tapBeforeAndroidRuns to feed touch events straight into the game's input and draw frames.
 * Pack rows are the PremiumButtons on screen, matched to a LevelPack by display name, and a row
 * counts as selected when it has the small primary style.
 */
package com.bravilor.tttl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.ProductLine;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.VideoRewardScreen;
import com.bravilor.tttl.ui.buttons.PremiumButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoRewardTest extends GameTest {
    @Test
    public void watchingAnAdForAChosenPackGivesTheXpBoostAndOneMoreLevelOfIt() {
        start();
        tap("Ok");
        frameUntil(() -> game.isLoaded());
        // The reward with these arguments before any boost, kept to check the 50% boost later.
        int plainXp = ExperienceController.calculateReward(8, 8, LevelPack.Easy1, 1);
        tap(Strings.getString("boostAndUnlock"));
        assertTrue(screen() instanceof VideoRewardScreen);
        List<PremiumButton> rows = packRows();
        // The first row is selected when the screen opens.
        assertTrue(selected(rows.get(0)));

        // The first tap on a row only selects it; a second tap on the selected row starts the ad,
        // which ends back on the main menu.
        tap(rows.get(1));
        assertTrue(selected(rows.get(1)));
        assertFalse(selected(rows.get(0)));
        assertTrue(screen() instanceof VideoRewardScreen);
        long before = System.currentTimeMillis();
        tap(rows.get(1));
        frameUntil(() -> screen() instanceof MainMenuScreen);

        String pack = pack(rows.get(1)).getName();
        Preferences prefs = game.getPreferences();
        // Only the chosen pack gets a levels_unlocked count, set to 1, and its unlocked flag; the
        // other pack has no such key at all.
        assertEquals(1, prefs.getLong(pack + "_levels_unlocked"));
        assertTrue(prefs.getBoolean("unlocked_" + pack));
        assertFalse(prefs.contains(pack(rows.get(0)).getName() + "_levels_unlocked"));
        assertTrue(prefs.getLong("last_video_ad_time") >= before);
        // Integer maths: a plain reward of 9 would become 9 * 3 / 2 = 13.
        assertEquals(plainXp * 3 / 2, ExperienceController.calculateReward(8, 8, LevelPack.Easy1, 1));
        assertTrue(withText(Strings.getString("boostAndUnlock")).isEmpty());
        // While the wait lasts, the menu's ad button leaves the player on the menu.
        tap(withListener("VideoAdListener"));
        assertTrue(screen() instanceof MainMenuScreen);

        LevelPack chosen = pack(rows.get(1));
        // The chosen pack's level list shows level 1 and not level 2.
        tap(Strings.getString(chosen.getProductLine() == ProductLine.Traditional ? "traditional" : "experimental"));
        tap(chosen.getDisplayName());
        find("1");
        assertTrue(withText("2").isEmpty());
    }

    @Test
    public void theBoostScreenShowsAFailedAdThenLoadingThenTheLoadedAdOrNothingToUnlock() {
        // A pack owned in the wallet: once its token arrives, the start's purchase sync is done.
        AppcoinsBillingStubHelper.pay("iap_e_wd_16");
        // The active network info is kept for later, then set to null so the ad fails.
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        tap("Ok");
        frameUntil(() -> GameProgress.getPurchaseToken("iap_e_wd_16") != null);
        tap(Strings.getString("boostAndUnlock"));
        find(Strings.getString("videoreward.ad-failed"));
        // Going back and tapping the menu's ad button before queued Android work runs shows the
        // loading text; frames then run until the failure text returns.
        back();
        tapBeforeAndroidRuns(withListener("VideoAdListener"));
        find(Strings.getString("videoreward.ad-loading"));
        frameUntil(() -> !withText(Strings.getString("videoreward.ad-failed")).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With these counts Hard12 is still offered and Hard14 is not, as the asserts below check.
        game.getPreferences().putLong("Hard 12x12_levels_unlocked", 4).putLong("Hard 14x14_levels_unlocked", 5).flush();
        back();
        tapBeforeAndroidRuns(withListener("VideoAdListener"));
        find(Strings.getString("videoreward.ad-loading"));
        frameUntil(() -> !withText(Strings.getString("videoreward.watch-ad")).isEmpty());
        List<LevelPack> offered = new ArrayList<LevelPack>();
        for (PremiumButton row : packRows()) {
            offered.add(pack(row));
        }
        assertTrue(offered.contains(LevelPack.Hard12));
        assertFalse(offered.contains(LevelPack.Hard14));
        find(Strings.getFormattedString("premiumUnlock", 4, 5));
        // The first offered row is the one selected, so it gets the unlocked level.
        String first = offered.get(0).getName();
        tap(Strings.getString("videoreward.watch-ad"));
        frameUntil(() -> screen() instanceof MainMenuScreen);
        assertEquals(1, game.getPreferences().getLong(first + "_levels_unlocked"));

        // Owning the all-packs product turns the screen into the permanent-boost message, with no
        // ad to watch.
        GameProgress.setPurchaseToken("iap_all_packs", "token");
        tap(Strings.getString("traditional"));
        back();
        tap(Strings.getString("boostAndUnlock"));
        find("Your purchase includes a permanent 50% xp boost. Enjoy!");
        assertTrue(withText(Strings.getString("videoreward.watch-ad")).isEmpty());
    }

    @Test
    public void theMenuBoostUnlocksWhenNoFrameFallsOnItsLastSecondAndThenOffersAFreshAdAlsoAfterARestart() {
        start();
        tap("Ok");
        frameUntil(() -> game.isLoaded());
        tap(Strings.getString("boostAndUnlock"));
        tap(Strings.getString("videoreward.watch-ad"));
        frameUntil(() -> screen() instanceof MainMenuScreen);
        tap(Strings.getString("traditional"));
        // Backdates the last ad by 7196000 ms, four seconds short of two hours; the button's text
        // changes back within the 5100 ms of frames below.
        game.getPreferences().putLong("last_video_ad_time", System.currentTimeMillis() - 7196000).flush();
        back();
        frame();
        TextButton boost = (TextButton) withListener("VideoAdListener");
        // Until then the button shows other text, and a tap keeps the player on the menu.
        assertNotEquals(Strings.getString("boostAndUnlock"), boost.getText().toString());
        tap(boost);
        assertTrue(screen() instanceof MainMenuScreen);

        frameAfter(5100);
        assertEquals(Strings.getString("boostAndUnlock"), boost.getText().toString());
        tap(boost);
        // Now the screen opens without the failed text and the ad loads.
        assertTrue(withText(Strings.getString("videoreward.ad-failed")).isEmpty());
        frameUntil(() -> !withText(Strings.getString("videoreward.watch-ad")).isEmpty());

        // Closed and opened again in the same process: the new activity's ad loads and rewards.
        controller.pause().stop().destroy();
        start();
        tap(Strings.getString("boostAndUnlock"));
        frameUntil(() -> !withText(Strings.getString("videoreward.watch-ad")).isEmpty());
        tap(Strings.getString("videoreward.watch-ad"));
        frameUntil(() -> screen() instanceof MainMenuScreen);
    }

    private List<PremiumButton> packRows() {
        List<PremiumButton> rows = new ArrayList<PremiumButton>();
        for (Actor actor : withText(null)) {
            if (actor instanceof PremiumButton) {
                rows.add((PremiumButton) actor);
            }
        }
        // At least two rows are required, since a test selects one other than the first.
        assertTrue(rows.size() > 1);
        return rows;
    }

    private static LevelPack pack(PremiumButton row) {
        for (LevelPack pack : LevelPack.values()) {
            // A row with no matching display name fails with an AssertionError.
            if (pack.getDisplayName().equals(row.getText().toString())) {
                return pack;
            }
        }
        throw new AssertionError("no pack " + row.getText());
    }

    private static boolean selected(PremiumButton row) {
        // The style is compared by identity with the shared small primary style.
        return row.getStyle() == UiStyles.getInstance().primaryButtonStyle(TileScale.Small);
    }

    /** A tap drawn before Android's queued work runs, as on a device while an ad is still loading. */
    private void tapBeforeAndroidRuns(Actor actor) {
        // stageToScreenCoordinates gives the y-down screen point that a MotionEvent expects.
        Vector2 point = screen().getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        // Down and then up each go straight to the input's touch listener, and a frame is drawn
        // after each, so the game handles the tap before posted Android work runs.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            ((View.OnTouchListener) Gdx.input).onTouch(graphics.getView(),
                    MotionEvent.obtain(now, now, action, point.x, point.y, 0));
            graphics.onDrawFrame(null);
        }
    }
}
