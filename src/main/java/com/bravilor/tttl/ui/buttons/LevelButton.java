/*
 * A level-select button that adds rows under its caption: the best time for a completed level, and
 * then a line with the XP reward. Draw paints a save icon when a stored game exists and a lock
 * when the level is locked. Saved state means a non-empty string is stored under the level's save
 * key in the game preferences. Icons are fetched during layout in exactly the cases where draw
 * paints them, so the lock and save fields are read only after they have been set.
 */
package com.bravilor.tttl.ui.buttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.progress.TileScale;

public class LevelButton extends TextButton {

    private LevelPack pack;
    private boolean saved;

    private boolean unlocked;
    private boolean raised;

    private int xp;
    private int levelIndex;

    private TextureRegion lockIcon;
    private TextureRegion saveIcon;

    private LabelStyle xpStyle;

    public LevelButton(String buttonText, TextButtonStyle buttonStyle, LevelPack pack, int levelIndex, boolean unlocked, int xp) {
        super(buttonText, buttonStyle);
        this.pack = pack;
        this.levelIndex = levelIndex;
        this.xp = xp;
        this.unlocked = unlocked;

        String saveKey = PuzzleUtils.getSaveKey(pack, levelIndex);
        String puzzleString = MainGame.getInstance().getPreferences().getString(saveKey);
        // libGDX preferences return an empty string for a missing key, so a level with nothing
        // stored counts as not saved.
        saved = !puzzleString.isEmpty();

        buildLayout();
    }

    private void addBestTimeLabel() {
        int bestTime = GameProgress.getBestTime(pack, levelIndex);

        LabelStyle timeStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Tiny);

        String bestTimeString = PuzzleUtils.formatTime(bestTime);
        Label timeLabel = new Label(bestTimeString, timeStyle);
        row();
        add(timeLabel).padBottom(2);

        // This replaces the magenta default set at the start of buildLayout, so a completed level
        // shows its XP in gold.
        xpStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Tinier);
    }

    private void buildLayout() {
        // Magenta remains only for a level that is neither completed nor unlocked.
        xpStyle = UiStyles.getInstance().magentaLabelStyle(TileScale.Tinier);

        if (GameProgress.isCompleted(pack, levelIndex)) {
            addBestTimeLabel();
        } else if (unlocked) {
            // For an unlocked level that is not yet finished, the XP shows gold while a video ad
            // bonus is active and teal otherwise.
            if(ExperienceController.getInstance().isVideoAdActive()) {
                xpStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Tinier);
            } else {
                xpStyle = UiStyles.getInstance().tealLabelStyle(TileScale.Tinier);
            }
        }

        row();
        Table rewardTable = new Table();
        add(rewardTable).fill();

        Label rewardLabel = new Label(Strings.getFormattedString("levelXp", xp), xpStyle);
        rewardTable.add(rewardLabel).expand().center();

        if (!unlocked) {
            lockIcon = UiStyles.getInstance().getRegion("lock");
        }

        if (saved) {
            saveIcon = UiStyles.getInstance().getRegion("save");
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The save icon is drawn before the lock, so the lock lies on top wherever the two
        // overlap.
        if (saved) {
            drawSave(batch);
        }
        if (!unlocked) {
            drawLock(batch);
        }
    }

    /**
     * Draws a lock covering the whole (transparent) button quad.
     *
     * @param batch the sprite batch
     */
    private void drawLock(Batch batch) {

        // Padding is 11% of the width on every side. A 100 by 100 button gets a 78 by 78 lock at
        // offset 11, or 27.5 up from the bottom when raised.
        float padding = getWidth() * 0.11f;

        float x = getX() + padding;
        float y = getY() + padding * (raised ? 2.75f : 1);
        float w = getWidth() - padding * 2;
        float h = getHeight() - padding * 2;
        batch.draw(lockIcon, x, y, w, h);
    }

    private void drawSave(Batch batch) {
        float ratio = 0.3f;

        float size = getWidth() * ratio;

        // The icon is 30% of the button width and sticks out past the top-right corner. At width
        // 100 it is 30 square, reaches 2.1 past the right edge and rises 12 above the top.
        float x = getX() + getWidth() - 0.93f * size;
        float y = getY() + getHeight() - 0.6f * size;
        batch.draw(saveIcon, x, y, size, size);
    }
}
