/*
 * A menu button for one level pack that shows the pack name and, under it, either a completion
 * percentage or a lock layout for a pack the player has not unlocked. Lock state is read from
 * GameProgress once, in the constructor, and kept in a field. That field chooses which row is
 * built and also decides whether draw paints two lock icons at the button's left and right edges.
 * A locked pack that cannot be purchased also shows a badge for its unlock requirement.
 */
package com.bravilor.tttl.ui.buttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.TileScale;
import com.bravilor.tttl.ui.LevelBadge;

public class CampaignButton extends TextButton {

    private LevelPack campaign;
    private TextureRegion lockIcon;
    private boolean unlocked;

    public CampaignButton(LevelPack campaign, TextButtonStyle buttonStyle, float menuWidth) {
        super(campaign.getDisplayName(), buttonStyle);
        this.campaign = campaign;

        // The draw method uses it to decide whether to show locks.
        unlocked = GameProgress.isUnlocked(campaign);
        if (unlocked) {
            addPercentageLabel();
        } else {
            addLockedLabel(menuWidth);
        }
    }

    private void addPercentageLabel() {
        int completedLevels = GameProgress.getCompletedCount(campaign);
        // The percentage is completed levels over unlocked levels, truncated toward zero: 7 of 9
        // gives 77.77, which shows as 77. With 0 of 0 the double division gives NaN, and the cast
        // turns that into 0.
        int percentage = (int) (completedLevels * 100.0d / GameProgress.getUnlockedCount(campaign));

        String text = Strings.getFormattedString("campaignPercentage", percentage);

        // Gold is used only when every unlocked level is done and there is at least one level, so
        // an empty pack stays teal.
        boolean allCompleted = completedLevels == GameProgress.getUnlockedCount(campaign) && completedLevels > 0;
        LabelStyle labelStyle = styleFor(allCompleted);

        Label percentageLabel = new Label(text, labelStyle);
        row();
        add(percentageLabel).padBottom(6);
    }

    private LabelStyle styleFor(boolean completed) {
        return completed ? UiStyles.getInstance().goldLabelStyle(TileScale.Tiny) : UiStyles.getInstance().tealLabelStyle(TileScale.Tiny);
    }

    private void addLockedLabel(float menuWidth) {

        // The icon is loaded only on this locked path, and draw reads it only when the pack is
        // locked, so the two always agree.
        lockIcon = UiStyles.getInstance().getRegion("lock");

        LabelStyle labelStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Small);

        row();
        Table table = new Table();
        // This gives some padding for the lock icons and lock table.
        float tableWidth = menuWidth * 0.42f;
        // expand lets this cell take the spare space in the row around the fixed-width table.
        add(table).width(tableWidth).expand();
        GlyphLayout layout = new GlyphLayout();
        // Measuring a sample string gives the font's line height, and the badge size is scaled
        // from that height.
        layout.setText(labelStyle.font, "text");

        if (!campaign.isPurchasable()) {
            // For example, a line height of 20 gives a badge 48 by 48.
            float badgeSize = layout.height * 2.4f;

            table.add(new LevelBadge(campaign.getUnlockRequirement(), true))
                    .size(badgeSize)
                    .padBottom(4)
                    .right();
        }
    }

    /**
     * Draws image on button
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (!unlocked) {
            // Each lock is 70% of the button height, inset from its edge by 5% of its own size,
            // and centred vertically. On a button 100 tall, each lock is 70 square, sits 3.5 from
            // its edge and 15 from the bottom.
            float size = getHeight() * 0.7f;
            float padding = size * 0.05f;

            float y = getY() + (getHeight() - size) / 2;

            batch.draw(lockIcon, getX() + padding, y, size, size);
            batch.draw(lockIcon, getX() + getWidth() - padding - size, y, size, size);
        }
    }
}
