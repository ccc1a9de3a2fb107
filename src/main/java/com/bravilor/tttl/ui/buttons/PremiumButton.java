/*
 * A level pack button with a second line showing how many of the pack's levels are unlocked, plus
 * two pairs of styles that it switches between when highlighted. The count is read from the game
 * preferences once, in the constructor, so it does not change for the life of the button.
 */
package com.bravilor.tttl.ui.buttons;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.TileScale;

public class PremiumButton extends TextButton {

    private LevelPack campaign;

    private TextButtonStyle selectedStyle;
    private TextButtonStyle normalStyle;
    private LabelStyle normalLabelStyle;
    private LabelStyle selectedLabelStyle;

    private Label label;

    public PremiumButton(LevelPack campaign, TextButtonStyle textButtonStyle, float menuWidth) {
        // The style passed in here applies until setHighlighted is first called; after that, only
        // the secondary or the primary Small style is used.
        super(campaign.getDisplayName(), textButtonStyle);

        this.campaign = campaign;
        buildLayout();
    }

    private void buildLayout() {
        normalStyle = UiStyles.getInstance().secondaryButtonStyle(TileScale.Small);
        selectedStyle = UiStyles.getInstance().primaryButtonStyle(TileScale.Small);

        normalLabelStyle = UiStyles.getInstance().tealLabelStyle(TileScale.Tiny);
        selectedLabelStyle = UiStyles.getInstance().goldLabelStyle(TileScale.Tiny);

        // A pack with no stored count shows 0.
        long unlocked = MainGame.getInstance().getPreferences().getLong(campaign.getName() + "_levels_unlocked", 0);

        // The count and the constant 5 are the two arguments of the premiumUnlock format string.
        String text = Strings.getFormattedString("premiumUnlock", unlocked, 5);

        label = new Label(text, normalLabelStyle);
        row();
        add(label).padBottom(6);
    }

    /**
     * The button style and label style change together, so the caption and the count line stay in
     * step.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            setStyle(selectedStyle);
            label.setStyle(selectedLabelStyle);
        } else {
            setStyle(normalStyle);
            label.setStyle(normalLabelStyle);
        }
    }
}
