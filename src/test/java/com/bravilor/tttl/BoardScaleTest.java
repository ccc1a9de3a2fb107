/*
 * Robolectric tests of the puzzle board's size: pinch zoom, the size dialog's slider, buttons and
 * fit checkbox, and the scrolling setting. Each is checked through Settings.getTileScale(6) and
 * the grid width. openLevel goes from the menu to level 1 of a pack. touch sends raw multi-pointer
 * MotionEvents to the libGDX input listener and plays a frame, and pinch drives a two-finger
 * gesture around the board's centre with it. Widths are compared with 7 times the scale: the 6
 * cells of the size passed to getTileScale plus the label column that GameTest.tapCell also
 * counts.
 */
package com.bravilor.tttl;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.bravilor.tttl.progress.Settings;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BoardScaleTest extends GameTest {
    private PuzzleScreen.TileGrid grid() {
        return ((PuzzleScreen) screen()).getGrid();
    }

    /**
     * Goes from the menu through the line and pack to level 1, dismissing the intro dialogs on the
     * way.
     */
    private void openLevel(String line, String pack) {
        tap(Strings.getString(line));
        tap(pack);
        tap("1");
        frame();
        // "Next" shows for some levels only, so it is tapped only when present, after a frame
        // gives it time to appear; "Got it" is always expected and tap fails without it.
        if (!withText("Next").isEmpty()) {
            tap("Next");
        }
        tap("Got it");
    }

    /**
     * points holds x,y pairs in screen pixels; four floats give two pointers, with ids 0 and 1.
     */
    private void touch(int action, float... points) {
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        ((View.OnTouchListener) Gdx.input).onTouch(((AndroidGraphics) Gdx.graphics).getView(), event);
        frame();
    }

    /** Two fingers on the board, 400 pixels apart, moved to the given gap in five steps. */
    private void pinch(float gap) {
        // The centre is taken in stage units and then converted, because touch works in screen
        // pixels.
        Vector2 centre = grid().localToStageCoordinates(new Vector2(grid().getWidth() / 2, grid().getHeight() / 2));
        centre = screen().getStage().stageToScreenCoordinates(centre);
        touch(MotionEvent.ACTION_DOWN, centre.x - 200, centre.y);
        // The pointer index shifted into the action marks pointer 1 going down while pointer 0
        // stays put.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), centre.x - 200, centre.y, centre.x + 200, centre.y);
        for (int step = 1; step <= 5; step++) {
            // Moves linearly from 400 to gap: for gap 800, half is 240 at step 1 and 400 at step
            // 5; for gap 100, half is 50 at step 5.
            float half = (400 + (gap - 400) * step / 5) / 2;
            touch(MotionEvent.ACTION_MOVE, centre.x - half, centre.y, centre.x + half, centre.y);
        }
        float half = gap / 2;
        // Pointer 1 lifts first at the final gap, then pointer 0 ends the gesture with ACTION_UP.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), centre.x - half, centre.y, centre.x + half, centre.y);
        touch(MotionEvent.ACTION_UP, centre.x - half, centre.y);
    }

    @Test
    public void pinchingZoomsTheBoardOnceFixedScaleIsOff() {
        start();
        tap("Ok");
        openLevel("traditional", "Easy 1");
        float fitted = grid().getWidth();
        int fittedScale = Settings.getTileScale(6);
        pinch(800);
        // Before the checkbox is toggled, a pinch must leave the width as fitted.
        assertEquals(fitted, grid().getWidth(), 0);

        // Tapping the actor with UndoButtonListener brings up the checkbox; toggling it and going
        // back lets pinches resize the board.
        tap(withListener("UndoButtonListener"));
        tap(withListener("CheckboxChangeListener"));
        back();
        tapCell(0, 3);
        // A tap right after closing the dialog must still reach the board and place a piece.
        assertEquals("a tap after back places a piece", 1, ((PuzzleScreen) screen()).getPuzzle().getCell(0, 3));
        pinch(800);
        int zoomed = Settings.getTileScale(6);
        assertTrue(zoomed > fittedScale);
        assertEquals(7 * zoomed, grid().getWidth(), 0);
        // Cell (0, 5) must stay empty, so the fingers of the pinch did not count as a tap.
        assertEquals("no piece placed by the pinch", 0, ((PuzzleScreen) screen()).getPuzzle().getCell(0, 5));
        pinch(100);
        assertTrue(Settings.getTileScale(6) < zoomed);
        // Repeated shrinking pinches must stop at the fitted width and never go below it.
        pinch(100);
        pinch(100);
        assertTrue(grid().getWidth() >= fitted);
    }

    @Test
    public void theSizeDialogSetsTheScaleFitAndScrollingOfOneBoardSize() {
        start();
        tap("Ok");
        openLevel("traditional", "Easy 1");
        float fitted = grid().getWidth();
        tap(withListener("UndoButtonListener"));
        tap(withListener("CheckboxChangeListener"));
        Actor slider = withListener("SliderChangeListener");
        // A point 2 pixels inside the slider's right end, vertically centred; tapping it sets the
        // slider near its maximum.
        Vector2 end = slider.localToStageCoordinates(new Vector2(slider.getWidth() - 2, slider.getHeight() / 2));
        tapStage(end.x, end.y);
        int large = Settings.getTileScale(6);
        assertTrue(large > 250);
        assertEquals(7 * large, grid().getWidth(), 0);
        tap(withListener("DecreaseClickListener"));
        assertTrue(Settings.getTileScale(6) < large);
        assertEquals(7 * Settings.getTileScale(6), grid().getWidth(), 0);
        // Toggling the checkbox off brings back the fitted width; toggling it on again restores
        // custom scaling for the next step.
        tap(withListener("CheckboxChangeListener"));
        assertEquals(fitted, grid().getWidth(), 0);
        tap(withListener("CheckboxChangeListener"));
        tap(withListener("IncreaseClickListener"));
        int custom = Settings.getTileScale(6);
        assertEquals(7 * custom, grid().getWidth(), 0);
        // Leaves the dialog and the screens so openLevel can start from the menu again.
        back();
        back();
        back();
        back();

        openLevel("experimental", "Wrapping Diag. 1");
        ScrollPane pane = (ScrollPane) grid().getParent();
        // The wrapping board opens scrolled to the horizontal middle, within 0.01.
        assertEquals(0.5f, pane.getScrollPercentX(), 0.01f);
        Vector2 centre = screen().getStage().stageToScreenCoordinates(pane.localToStageCoordinates(new Vector2(pane.getWidth() / 2, pane.getHeight() / 2)));
        float before = pane.getScrollX();
        // Drags 300 pixels right in six 50-pixel moves; scrollX must fall by 300, within 1.
        touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
        for (int step = 1; step <= 6; step++) {
            touch(MotionEvent.ACTION_MOVE, centre.x + 50 * step, centre.y);
        }
        touch(MotionEvent.ACTION_UP, centre.x + 300, centre.y);
        assertEquals(before - 300, pane.getScrollX(), 1);
        tap(withListener("UndoButtonListener"));
        // With scrolling toggled, the width is 9 tiles of computeTileSize, and the custom scale of
        // size 6 stays as set.
        tap(withListener("ScrollingChangeListener"));
        assertEquals(9 * ((PuzzleScreen) screen()).computeTileSize(), grid().getWidth(), 0.1f);
        assertEquals(custom, Settings.getTileScale(6));
    }
}
