/*
 * Change handler for the scrolling check box in NoteOverlay. It stores the new choice in Settings,
 * updates the grid's wrap-around and forces the grid to recompute its tile size. The stored scale
 * settings end up exactly as they were before.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.bravilor.tttl.progress.Settings;

class ScrollingChangeListener extends ChangeListener {
    final NoteOverlay owner;

    ScrollingChangeListener(NoteOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Settings.setScrolling(owner.scrollingBox.isChecked());

        // The screen may have no grid yet, so each grid call is guarded, while the settings are
        // still written either way.
        if (owner.screen.getGrid() != null) {
            // Wrap-around turns on only when the scrolling setting is on and the level also uses
            // wrapping.
            owner.screen.getGrid().setWrapAround(Settings.isScrolling() && owner.puzzle.getLevel().usesWrapping(owner.puzzle.getLevelIndex()));
        }

        // Temporarily changes the scale so the grid re-lays out, then restores the settings.
        boolean prevFit = Settings.isAlwaysFit(owner.puzzle.getWidth());
        int prevScale = Settings.getTileScale(owner.puzzle.getWidth());
        if (prevFit) {
            Settings.setAlwaysFit(owner.puzzle.getWidth(), false);
        }
        // For example, a stored scale of 64 becomes 65 for the first update and returns to 64 for
        // the second, with fit turned off in between if it was on.
        Settings.setTileScale(owner.puzzle.getWidth(), prevScale + 1);
        if (owner.screen.getGrid() != null) {
            owner.screen.getGrid().updateTileSize();
        }

        // Both values are restored before the second update, so the grid ends up sized by the
        // original settings.
        Settings.setAlwaysFit(owner.puzzle.getWidth(), prevFit);
        Settings.setTileScale(owner.puzzle.getWidth(), prevScale);
        if (owner.screen.getGrid() != null) {
            owner.screen.getGrid().updateTileSize();
        }
    }
}
