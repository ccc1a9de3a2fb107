/*
 * Starts a puzzle for one level of a pack when its button is clicked. It falls back to the main
 * menu if building the puzzle screen throws.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.progress.LevelPack;

class LevelClickListener extends ClickListener {
    final LevelSelectScreen screen;
    final LevelPack pack;
    final int levelNumber;

    LevelClickListener(final LevelSelectScreen screen, final LevelPack pack, final int levelNumber) {
        this.screen = screen;
        this.pack = pack;
        this.levelNumber = levelNumber;
    }

    @Override
    public void clicked(final InputEvent event, final float x,
            final float y) {
        try {
            // levelNumber counts from 1, so level 1 reads levelLines[0], the raw line loaded for
            // that level.
            final PuzzleScreen puzzleScreen = new PuzzleScreen(screen.packType, pack,
                    levelNumber,
                    screen.levelLines[levelNumber - 1]);
            MainGame.getInstance().switchScreen(puzzleScreen);
        } catch (final Exception e) {
            // Any exception while building or switching, such as a bad level line, shows the main
            // menu with the exception's message.
            MainGame.getInstance().switchScreen(new MainMenuScreen(e.getMessage()));
        }
    }
}
