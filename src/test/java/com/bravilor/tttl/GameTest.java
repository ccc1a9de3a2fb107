package com.bravilor.tttl;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.screens.BaseScreen;
import com.bravilor.tttl.screens.MainMenuScreen;
import com.bravilor.tttl.screens.PuzzleScreen;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game from AndroidLauncher under Robolectric: the test plays the GL thread's part
 * (surface, frames) and the player's (taps and keys through the game view).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<? extends AndroidLauncher> controller;
    protected AndroidLauncher launcher;
    protected MainGame game;
    private AndroidGraphics graphics;
    /**
     * Every GL10 call returns null except glGetString, which reports a GL version for libGDX. A
     * method with a primitive result would throw on that null.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    /** Starts the launcher and plays frames until the main menu shows. */
    protected void start() {
        start(AndroidLauncher.class);
    }

    protected void start(Class<? extends AndroidLauncher> launcherClass) {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(launcherClass).setup();
        launcher = controller.get();
        game = launcher.getGame();
        graphics = (AndroidGraphics) Gdx.graphics;
        // There is no GL thread, so the test makes the surface calls itself, on a 1080 by 1920
        // portrait surface.
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 1080, 1920);
        frameUntil(() -> game.getScreen() instanceof MainMenuScreen);
    }

    /** One frame: Android's queued work first, then the game's. */
    protected void frame() {
        // Idling the main looper first runs posted Android work, such as activity results, before
        // the game draws.
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(gl);
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Plays frames, in real time, until the condition holds; fails after thirty seconds. */
    protected void frameUntil(BooleanSupplier condition) {
        // Wall-clock time is used, since frameAfter really sleeps.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frameAfter(10);
        }
    }

    /** A frame after the given time, on the game's clock and on Android's. */
    protected void frameAfter(long millis) {
        // Robolectric's clock moves only when told to, as here. The game's frame delta reads real
        // time, so the second sleep is needed too.
        SystemClock.sleep(millis);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        frame();
    }

    protected BaseScreen screen() {
        return game.getScreen();
    }

    /** A tap on the game view at the centre of the actor, once it has stopped moving. */
    protected void tap(Actor actor) {
        press(actor, 0);
    }

    /** A press held for over a second (a long press) on the actor. */
    protected void longPress(Actor actor) {
        press(actor, 1200);
    }

    private void press(Actor actor, long holdMillis) {
        // Waits until the actor's centre stays the same across a 20 ms frame, so an animating
        // actor is tapped where it settles.
        Vector2 before;
        Vector2 after = centre(actor);
        do {
            before = after;
            frameAfter(20);
            after = centre(actor);
        } while (!before.equals(after));
        // Each ScrollPane above the actor is scrolled to show it, innermost first.
        for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) parent;
                // scrollTo takes coordinates in the pane's widget, not in the pane itself.
                Vector2 inPane = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(inPane.x, inPane.y, actor.getWidth(), actor.getHeight());
                // Jumps straight to the target position instead of scrolling smoothly.
                pane.updateVisualScroll();
                frame();
            }
        }
        // The centre is read again after scrolling.
        Vector2 point = centre(actor);
        press(point.x, point.y, holdMillis);
    }

    private static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    protected void tapStage(float x, float y) {
        press(x, y, 0);
    }

    private void press(float x, float y, long holdMillis) {
        // Stage coordinates have y up and screen coordinates y down. The view's touch listener
        // takes screen coordinates.
        Vector2 point = screen().getStage().stageToScreenCoordinates(new Vector2(x, y));
        touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        // A frame between down and up lets the game see the two as separate events.
        frame();
        if (holdMillis > 0) {
            frameAfter(holdMillis);
        }
        touch(MotionEvent.ACTION_UP, point.x, point.y);
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ((View.OnTouchListener) Gdx.input).onTouch(graphics.getView(), event);
    }

    /** A tap on the cell (x, y) of the open level's board; the labels take the column left of x = 0. */
    protected void tapCell(int x, int y) {
        PuzzleScreen.TileGrid grid = ((PuzzleScreen) screen()).getGrid();
        // tile is width / (board columns + 1). On a 6-wide board 700 wide, tile is 100 and cell
        // (0, 3) is hit at (150, 350), with y counted up from the grid's bottom.
        float tile = grid.getWidth() / (((PuzzleScreen) screen()).getPuzzle().getWidth() + 1);
        Vector2 point = grid.localToStageCoordinates(new Vector2((x + 1.5f) * tile, (y + 0.5f) * tile));
        tapStage(point.x, point.y);
    }

    /** A press of an Android key on the game view. */
    protected void key(int keyCode) {
        View.OnKeyListener input = (View.OnKeyListener) Gdx.input;
        input.onKey(graphics.getView(), keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        input.onKey(graphics.getView(), keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The frame lets the game act on the key.
        frame();
    }

    protected void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    /** The visible actors of the current screen whose text is the given text. */
    protected List<Actor> withText(String text) {
        // A null text matches every visible actor.
        List<Actor> found = new ArrayList<Actor>();
        collect(screen().getStage().getRoot(), text, found);
        return found;
    }

    protected Actor find(String text) {
        List<Actor> found = withText(text);
        assertTrue("no actor reads " + text, !found.isEmpty());
        return found.get(0);
    }

    protected void tap(String text) {
        // The frame first shows any change from the last action.
        frame();
        tap(find(text));
    }

    /** The rows of the given class on the screen, each as the texts it shows, as the player reads them. */
    protected List<String> rows(Class<? extends Actor> type) {
        List<String> rows = new ArrayList<String>();
        // Rows come in actor-tree order.
        for (Actor actor : withText(null)) {
            if (type.isInstance(actor)) {
                rows.add(String.join(" ", labels(actor)));
            }
        }
        return rows;
    }

    /** The texts of the labels in the actor and its children, in order. */
    protected static List<String> labels(Actor actor) {
        List<String> found = new ArrayList<String>();
        // Unlike collect, this includes invisible labels.
        if (actor instanceof Label) {
            found.add(((Label) actor).getText().toString());
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                found.addAll(labels(child));
            }
        }
        return found;
    }

    /** The visible actor that has a listener of the named class (for buttons without text). */
    protected Actor withListener(String listenerClass) {
        List<Actor> found = new ArrayList<Actor>();
        collect(screen().getStage().getRoot(), null, found);
        // The first match in tree order wins.
        for (Actor actor : found) {
            for (EventListener listener : actor.getListeners()) {
                if (listener.getClass().getSimpleName().equals(listenerClass)) {
                    return actor;
                }
            }
        }
        throw new AssertionError("no actor listens with " + listenerClass);
    }

    private static void collect(Actor actor, String text, List<Actor> found) {
        // An invisible actor hides its whole subtree.
        if (!actor.isVisible()) {
            return;
        }
        // Only TextButton and Label text is matched, and only when it is exactly equal.
        if (text == null || (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString()))
                || (actor instanceof Label && text.equals(((Label) actor).getText().toString()))) {
            found.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, text, found);
            }
        }
    }
}
