/*
 * Checks the pack lists of the Traditional and Experimental lines: each pack button's labels and
 * its style for done, open and locked packs. It also checks the XP level each pack needs and which
 * purchasable packs appear. Progress is written into the Android shared preferences TTTLdata
 * before start(), so the game loads it. The level table is tested by writing xp to the preferences
 * and calling reloadXp.
 */
package com.bravilor.tttl;

import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.screens.PackSelectScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PackSelectTest extends GameTest {

    /** The texts of the labels in a pack's button: its name, then "n% done" or its unlock level. */
    private String pack(String name) {
        return texts(find(name)).toString();
    }

    private static List<String> texts(Actor actor) {
        List<String> found = new ArrayList<String>();
        // Collects label texts depth first, in child order; an actor that is neither a Label nor a
        // Group adds nothing.
        if (actor instanceof Label) found.add(((Label) actor).getText().toString());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) found.addAll(texts(child));
        return found;
    }

    private TextButton.TextButtonStyle style(String pack) {
        return ((TextButton) find(pack)).getStyle();
    }

    @Test
    public void choosingTraditionalShowsPacksDoneOwnedAndLockedUntilTheirXpLevel() {
        // 566 XP is level 19 in the table of the test below, one short of the level 20 that Easy 2
        // needs.
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", Context.MODE_PRIVATE).edit()
                .putLong("xp", 566).putBoolean("feedback_given", true).putBoolean("completed_Tutorial_1", true)
                .putBoolean("completed_Tutorial_2", true).putBoolean("completed_Tutorial_3", true).commit();
        start();
        tap("Ok");
        tap(Strings.getString("traditional"));
        UiStyles styles = UiStyles.getInstance();
        assertEquals("[Tutorial, 100% done]", pack("Tutorial"));
        assertEquals(styles.primaryButtonStyle(TileScale.Small), style("Tutorial"));
        assertEquals("[Easy 1, 0% done]", pack("Easy 1"));
        assertEquals(styles.secondaryButtonStyle(TileScale.Small), style("Easy 1"));
        // A locked pack shows the level it opens at, and tapping it leaves the pack list on
        // screen.
        assertEquals("[Easy 2, 20]", pack("Easy 2"));
        assertEquals(styles.tertiaryButtonStyle(TileScale.Small), style("Easy 2"));
        assertEquals("[Hard Bonus, 100]", pack("Hard Bonus"));
        assertTrue(withText("Hard 12x12").isEmpty());
        tap("Easy 2");
        assertTrue(screen() instanceof PackSelectScreen);

        tap("Easy 1");
        tap("1");
        // Winning level 1 adds 9 XP, so 566 + 9 = 575 passes the 567 needed for level 20 and opens
        // Easy 2; one level won out of 20 makes Easy 1 5% done.
        key(KeyEvent.KEYCODE_W);
        back();
        back();
        assertEquals("[Easy 1, 5% done]", pack("Easy 1"));
        assertEquals("[Easy 2, 0% done]", pack("Easy 2"));
        tap("Easy 2");
        assertTrue(screen() instanceof LevelSelectScreen);
        find("Easy 2");
    }

    @Test
    public void theXpLevelTableOpensFreePacksAndOnlyOwnedOrGivenPurchasablePacksShow() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTLdata", Context.MODE_PRIVATE).edit()
                .putLong("Wrapping 12x12_levels_unlocked", 2).putBoolean("unlocked_Wrapping Bonus", true).commit();
        start();
        ExperienceController xp = ExperienceController.getInstance();
        // Pairs of XP and the level it gives: level 2 starts at 26 XP, level 5 at 107, level 20 at
        // 567 and level 100 at 5542. Easy 2 counts as unlocked exactly from level 20.
        int[][] levels = {{0, 1}, {25, 1}, {26, 2}, {106, 4}, {107, 5}, {566, 19}, {567, 20}, {5542, 100}};
        for (int[] level : levels) {
            game.getPreferences().putLong("xp", level[0]).flush();
            xp.reloadXp();
            assertEquals("level at " + level[0] + " xp", level[1], xp.getLevel());
            assertEquals(level[1] >= 20, GameProgress.isUnlocked(LevelPack.Easy2));
        }
        // 1,750,000,000 still fits an int (below 2,147,483,647), reads back unchanged, and gives
        // level 1000.
        xp.addXp(1750000000);
        assertEquals(1750000000, xp.getXp());
        assertEquals(1000, xp.getLevel());
        game.getPreferences().putLong("xp", 0).flush();
        xp.reloadXp();

        tap("Ok");
        tap(Strings.getString("experimental"));
        assertEquals("[Wrapping Bonus, 0% done]", pack("Wrapping Bonus"));
        // Wrapping Bonus and Wrapping 12x12 show because of the preferences seeded above, while
        // Wrapping 14x14 stays hidden. The 12x12 grid opens two levels and shows three more as
        // blank 54 XP buttons.
        assertEquals("[Wrapping Diag. 2, 40]", pack("Wrapping Diag. 2"));
        assertEquals("[Wrapping 12x12, 0% done]", pack("Wrapping 12x12"));
        assertTrue(withText("Wrapping 14x14").isEmpty());
        tap("Wrapping 12x12");
        assertEquals("[Wrapping 12x12, 1, 54 XP, 2, 54 XP, , 54 XP, , 54 XP, , 54 XP]",
                texts(screen().getStage().getRoot()).toString());
    }
}
