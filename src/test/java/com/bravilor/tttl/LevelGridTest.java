/*
 * Checks the Easy 1 level grid, whose buttons show a level number (blank while locked) and an XP
 * reward. It also checks the countdown of the 50 XP boost after a video ad and the look of a won
 * level, then tests the reward formula directly. boostSecondsShown reads the countdown back from
 * the stage's labels.
 */
package com.bravilor.tttl;

import android.view.KeyEvent;

import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.buttons.LevelButton;

import org.junit.Test;

import java.util.List;

import static com.bravilor.tttl.ExperienceController.calculateReward;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelGridTest extends GameTest {

    /** The boost time left that the screen shows, in seconds, or -1 without a boost label. */
    private int boostSecondsShown() {
        String prefix = Strings.getFormattedString("levelselect.50XPboost", "");
        for (String text : labels(screen().getStage().getRoot())) {
            if (text.startsWith(prefix)) {
                int seconds = 0;
                // Each colon-separated part multiplies the total so far by 60, so "1:05" gives
                // 1*60+5 = 65 and "0:02" gives 2.
                for (String part : text.substring(prefix.length()).split(":")) {
                    seconds = seconds * 60 + Integer.parseInt(part);
                }
                return seconds;
            }
        }
        return -1;
    }

    @Test
    public void aPacksGridShowsOpenAndDoneLevelsTheirXpAndTheBoostTimeLeft() {
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        List<String> grid = rows(LevelButton.class);
        assertEquals("[1 9 XP, 2 9 XP, 3 9 XP, 4 9 XP,  9 XP]", grid.subList(0, 5).toString());
        assertEquals(16, grid.stream().filter(" 9 XP"::equals).count());
        assertEquals(-1, boostSecondsShown());

        // The ad is set 7197 s back. The check at 2 h + 1 s below finds the boost over, so at most
        // 3 s are left here, and rewards rise from 9 to 13 XP.
        game.getPreferences().putLong("last_video_ad_time", System.currentTimeMillis() - 7197 * 1000).flush();
        back();
        tap("Easy 1");
        int left = boostSecondsShown();
        assertTrue("boost left " + left, left > 0 && left <= 3);
        assertEquals("[1 13 XP, 2 13 XP, 3 13 XP, 4 13 XP,  13 XP]", rows(LevelButton.class).subList(0, 5).toString());
        frameUntil(() -> boostSecondsShown() <= 0);
        // A further second after the countdown reaches zero, the label still reads 0: it neither
        // goes away nor turns negative.
        frameAfter(1100);
        assertEquals(0, boostSecondsShown());

        tap("1");
        key(KeyEvent.KEYCODE_W);
        back();
        // Key W wins level 1: its button gains a time, its reward drops from 9 to 4, and level 5
        // opens.
        assertTrue(rows(LevelButton.class).get(0).matches("1 0:0\\d 4 XP"));
        assertEquals("[2 9 XP, 3 9 XP, 4 9 XP, 5 9 XP,  9 XP]", rows(LevelButton.class).subList(1, 6).toString());
        UiStyles styles = UiStyles.getInstance();
        assertEquals(styles.primaryButtonStyle(TileScale.Bigger), ((LevelButton) find("1")).getStyle());
        assertEquals(styles.secondaryButtonStyle(TileScale.Bigger), ((LevelButton) find("2")).getStyle());
    }

    @Test
    public void theXpRewardFollowsBoardSizeRulesAndBoostAndHalvesForEachEarlierWin() {
        start();
        assertEquals(9, calculateReward(6, 6, LevelPack.Easy1, 1));
        assertEquals(13, calculateReward(6, 6, LevelPack.Wrapping1, 1));
        assertEquals(24, calculateReward(8, 8, LevelPack.Diagonals2, 1));
        assertEquals(32, calculateReward(8, 8, LevelPack.WrappingDiagonals1, 1));
        assertEquals(13, calculateReward(6, 6, LevelPack.DailyExperimental, 1));
        assertEquals(18, calculateReward(6, 6, LevelPack.DailyExperimental, 3));

        // Each earlier win halves the reward with integer division: one win gives 9/2 = 4, and
        // three wins give 9/2/2/2 = 1.
        GameProgress.addWins(LevelPack.Easy1, 2, 1);
        GameProgress.addWins(LevelPack.Easy1, 3, 3);
        assertEquals(4, calculateReward(6, 6, LevelPack.Easy1, 2));
        assertEquals(1, calculateReward(6, 6, LevelPack.Easy1, 3));

        // Two hours and one second after the ad the boost is over; owning iap_all_packs brings
        // back 13.
        game.getPreferences().putLong("last_video_ad_time", System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000).flush();
        assertEquals(9, calculateReward(6, 6, LevelPack.Easy1, 1));
        GameProgress.setPurchaseToken("iap_all_packs", "token");
        assertEquals(13, calculateReward(6, 6, LevelPack.Easy1, 1));
    }
}
