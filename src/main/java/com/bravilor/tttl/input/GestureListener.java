package com.bravilor.tttl.input;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.screens.PuzzleScreen;

/**
 * Screen-wide gestures: a pinch scales the puzzle board. Every other gesture is left to the stage.
 */
public class GestureListener extends GestureDetector.GestureAdapter {

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        // On any other screen the method returns false, so the next processor can still use the
        // pinch.
        if (MainGame.getInstance().getScreen() instanceof PuzzleScreen) {
            ((PuzzleScreen) MainGame.getInstance().getScreen()).onPinch(initialPointer1, initialPointer2, pointer1, pointer2);
            // The four points pass through unchanged; PuzzleScreen does the scaling.
            return true;
        }
        return false;
    }
}
