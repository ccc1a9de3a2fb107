/*
 * Checks the settings panel opened by the main menu's ExpandPacksListener. Battery saving stops
 * rendering and stays on across screens, the pastel and vibrant boxes exclude each other, and
 * pastel mode swaps the board's tile textures. box finds a check box by its localized text, and
 * tileGridRegion reads the board's texture fields by reflection.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends GameTest {

    @Test
    public void theSettingsSaveBatteryAndDrawTheTilesInPastel() throws Exception {
        start();
        tap("Ok");
        tap(withListener("ExpandPacksListener"));
        assertTrue(game.isRendering());
        tap(box("batterySaving"));
        tap(box("pastel"));
        assertTrue(Settings.isBatterySaving());
        // Checking battery saving stops rendering at once.
        assertFalse(game.isRendering());
        assertTrue(Settings.isPastelMode());
        assertFalse(box("vibrant").isChecked());

        tap("X");
        tap(Strings.getString("traditional"));
        tap("Easy 1");
        tap("1");
        assertTrue(screen() instanceof PuzzleScreen);
        // assertSame confirms that the board holds the exact pastel regions from the skin, not
        // copies.
        assertSame(UiStyles.getInstance().getRegion("tile_cross_pastel"), tileGridRegion("tileCross"));
        assertSame(UiStyles.getInstance().getRegion("tile_circle_pastel"), tileGridRegion("tileCircle"));
    }

    @Test
    public void theColourBoxesExcludeEachOtherAndBatterySavingSticksUntilUnchecked() {
        start();
        tap("Ok");
        tap(withListener("ExpandPacksListener"));
        assertTrue(box("vibrant").isChecked());
        assertFalse(box("pastel").isChecked());
        assertFalse(box("batterySaving").isChecked());

        // Unchecking one colour box checks the other: tapping pastel twice brings back vibrant,
        // and tapping vibrant turns pastel on.
        tap(box("pastel"));
        tap(box("pastel"));
        assertTrue(box("vibrant").isChecked());
        assertFalse(Settings.isPastelMode());
        tap(box("vibrant"));
        assertTrue(box("pastel").isChecked());
        assertTrue(Settings.isPastelMode());

        tap(box("batterySaving"));
        tap("X");
        tap(Strings.getString("traditional"));
        back();
        // Battery saving still holds after leaving the menu and coming back, and the reopened
        // panel shows both boxes as they were left.
        assertFalse(game.isRendering());
        tap(withListener("ExpandPacksListener"));
        assertTrue(box("batterySaving").isChecked());
        assertTrue(box("pastel").isChecked());
        tap(box("batterySaving"));
        assertFalse(Settings.isBatterySaving());
        assertTrue(game.isRendering());
    }

    private CheckBox box(String key) {
        for (Actor actor : withText(null)) {
            // The box text is trimmed before comparing, so spaces around it don't stop a match.
            if (actor instanceof CheckBox && ((CheckBox) actor).getText().toString().trim().equals(Strings.getString(key))) {
                return (CheckBox) actor;
            }
        }
        throw new AssertionError("no check box " + key);
    }

    /** A texture region that the puzzle's board draws its tiles with. */
    private TextureRegion tileGridRegion(String name) throws Exception {
        for (Actor actor : withText(null)) {
            // Matches by simple class name, uses the first TileGrid among the actors, and reads
            // the private field by reflection.
            if (actor.getClass().getSimpleName().equals("TileGrid")) {
                Field field = actor.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return (TextureRegion) field.get(actor);
            }
        }
        throw new AssertionError("no board");
    }
}
