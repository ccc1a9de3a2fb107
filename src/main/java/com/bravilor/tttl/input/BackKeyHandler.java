package com.bravilor.tttl.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.bravilor.tttl.MainGame;

/**
 * First input processor: the device back key acts like the screen's back arrow. Every other key
 * is passed on.
 */
public class BackKeyHandler extends InputAdapter {

    @Override
    public boolean keyDown(int keycode) {
        // Only keyDown is handled, so one press means one onBack.
        if (keycode == Input.Keys.BACK) {
            MainGame.getInstance().getScreen().onBack();
            // Returning true consumes the key, so later input processors don't see it.
            return true;
        }
        // Returning false lets the next processor handle every other key.
        return false;
    }
}
