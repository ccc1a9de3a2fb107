/*
 * Builds the end-of-puzzle popup: a Well done title, an empty spacer, an XP line when xpReward is
 * positive, a Leaderboards button, and a row holding Back and, when hasNextLevel allows it, Next.
 * Back goes through WinBackListener to dismiss, which restores rendering and opens the level
 * select screen, while Next goes through NextLevelListener. puzzle is package-visible so those
 * listeners can read its world, level and index. A LevelIndicator is built in screen coordinates
 * with the parent group and starts from the given progress and level.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Puzzle;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.screens.LevelSelectScreen;
import com.bravilor.tttl.ui.LevelIndicator;

public class WinDialog extends PopupDialog {

    Puzzle puzzle;
    private int xpReward;
    private float unit;
    private float labelHeight;
    private Label.LabelStyle labelStyle;
    private TextButton.TextButtonStyle buttonStyle;
    private LevelIndicator levelIndicator;

    public WinDialog(Puzzle puzzle, int xpReward, double startProgress, int startLevel, Group parent) {
        super(TileMetrics.clampedSize(10, Gdx.graphics.getWidth() * 0.95f), "", false);
        this.puzzle = puzzle;
        this.xpReward = xpReward;

        // unit is clampedSize for 8 units against 95% of innerWidth, and the labels, buttons and
        // indicator offset derive from it.
        unit = TileMetrics.clampedSize(8, innerWidth * 0.95f);

        // Three small-font lines tall; the same value sizes the spacer and positions the
        // level indicator.
        labelHeight = UiStyles.getInstance().borderedLabelStyle(TileScale.Small).font.getLineHeight() * 3;
        labelStyle = UiStyles.getInstance().borderedLabelStyle(TileScale.Medium);
        buttonStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Medium);

        addTitle();
        addSpacer();
        // The XP line only appears for a positive XP reward; addTitle also changes its bottom
        // padding on the same condition.
        if (xpReward > 0) {
            addWinLabel();
        }

        layoutButtons();

        setSize(width, getMinHeight());

        levelIndicator = new LevelIndicator(
                Gdx.graphics.getWidth() / 2.f,
                (Gdx.graphics.getHeight() - getMinHeight()) / 2.f + unit * 0.25f + labelHeight + labelStyle.font.getLineHeight(),
                parent
        );
        // The zero-size cell puts the indicator in the table without taking space, and since
        // setSize has already run the dialog height does not include it.
        add(levelIndicator).size(0);
        levelIndicator.updateLevel(startProgress, startLevel);
    }

    private void layoutButtons() {
        // The leaderboard cell and buttonRow share the width of one unit plus padding.
        add(createLeaderboardButton()).width(unit + padding).height(unit * 0.15f).expandX().row();

        Table buttonRow = new Table();
        buttonRow.padTop(padding).padBottom(padding);
        add(buttonRow).width(unit + padding).expandX().row();

        // expand with left lets Back take the free space at the left edge, leaving Next on the
        // right.
        buttonRow.add(createBackButton()).width(unit * 0.5f).height(unit * 0.15f).expand().left();

        if (hasNextLevel()) {
            buttonRow.add(createNextButton()).width(unit * 0.5f).height(unit * 0.15f).right();
        }
    }

    private void addTitle() {
        Label label = new Label(Strings.getString("wellDone"), labelStyle);
        label.setAlignment(Align.center);
        label.setWidth(unit);
        label.setWrap(true);
        // With an XP reward only 2 units of padding sit under the title; without one, a tenth of
        // unit does.
        float padValue = (xpReward > 0) ? 2 : unit * 0.1f;
        add(label).width(unit).height(label.getPrefHeight()).pad(padding).padBottom(padValue).row();
    }

    private void addSpacer() {
        // An empty square cell labelHeight on each side, whose height is also counted in the
        // indicator's y.
        add().width(labelHeight).height(labelHeight).row();
    }

    private void addWinLabel() {

        Label label = new Label(Strings.getFormattedString("winXp", xpReward), labelStyle);
        label.setAlignment(Align.center);
        label.setWidth(unit);
        label.setWrap(true);
        add(label).width(unit).height(label.getPrefHeight()).padBottom(padding).row();
    }

    private TextButton createBackButton() {
        TextButton backButton = new TextButton("Back", buttonStyle);
        backButton.addListener(new WinBackListener(this));
        return backButton;
    }

    private Actor createLeaderboardButton() {

        // In launch mode 2 an empty label fills the cell in place of the Leaderboards button.
        if (MainGame.getInstance().getLaunchMode() == 2) {
            return new Label("", labelStyle);
        }

        Actor button = new TextButton("Leaderboards", buttonStyle);
        button.addListener(new ButtonClickListener(this));

        return button;
    }

    private TextButton createNextButton() {
        TextButton nextButton = new TextButton("Next", buttonStyle);
        nextButton.addListener(new NextLevelListener(this));
        return nextButton;
    }

    /**
     * Next shows only when the index is below getUnlockedCount and either the level is available
     * or index plus one is unlocked; for example, index 3 with 5 unlocked and no availability
     * needs areLevelsUnlocked(level, 4).
     */
    private boolean hasNextLevel() {
        int level = this.puzzle.getLevelIndex();

        return level < GameProgress.getUnlockedCount(this.puzzle.getLevel()) &&
                (GameProgress.isAvailable(this.puzzle.getLevel())
                        || GameProgress.areLevelsUnlocked(this.puzzle.getLevel(), level + 1));
    }

    @Override
    public void dismiss() {
        // Dismissing always leaves for the level select screen after restoring rendering.
        super.dismiss();
        restoreRendering();
        MainGame.getInstance().switchScreen(new LevelSelectScreen(puzzle.getWorld(), puzzle.getLevel()));
    }

    @Override
    public void onShow() {
        super.onShow();

        // The dialog is first placed off screen to the left and then moved straight to endX, so it
        // appears centered horizontally with no tween started here.
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        float endX = (w - width) / 2;
        setPosition(0 - getMinWidth(), (h - getMinHeight()) / 2);
        setX(endX);
    }

}
