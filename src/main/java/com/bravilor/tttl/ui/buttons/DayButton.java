/*
 * A button for one day of a daily reward track. Its caption shows the day number, and below it sit
 * the XP reward from ExperienceController and, on days 2 to 7, a line naming what that day
 * unlocks. The DayState passed in picks the label colour: magenta for future days, gold for past
 * days and teal for today. The layout is built once, in the constructor, as an inner table on a
 * new row under the caption.
 */
package com.bravilor.tttl.ui.buttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.bravilor.tttl.ExperienceController;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileScale;

public class DayButton extends TextButton {

    /**
     * State of a day button.
     */
    public enum DayState {
        PAST, TODAY, FUTURE
    }

    private int day;
    private int xp;

    private DayState state;

    private Label.LabelStyle labelStyle;

    private Table table;

    public DayButton(int day, TextButtonStyle style, DayState state) {
        super("Day " + day, style);
        this.day = day;
        this.state = state;
        // The reward is fetched before buildLayout runs, because the reward label reads it.
        this.xp = ExperienceController.getInstance().getLevelReward(day);
        buildLayout();
    }

    private void addUnlockLabel() {
        // Days outside 2 to 7 get no unlock line, which also means the empty string that
        // unlockText returns for them is never shown.
        if (day >= 2 && day <= 7) {
            Label unlock = new Label(unlockText(), labelStyle);
            table.add(unlock).row();
        }
    }

    private void buildLayout() {
        TileScale scale = TileScale.Tiny;

        // Only weekly days after the first week get the larger Small text: 14 and 21 qualify, but
        // 7 does not.
        if (day > 7 && day % 7 == 0) {
            scale = TileScale.Small;
        }

        if (state == DayState.FUTURE) {
            labelStyle = UiStyles.getInstance().magentaLabelStyle(scale);
        } else if (state == DayState.PAST) {
            labelStyle = UiStyles.getInstance().goldLabelStyle(scale);
        } else {
            labelStyle = UiStyles.getInstance().tealLabelStyle(scale);
        }

        // labelStyle must already be set at this point, because both addUnlockLabel and the reward
        // label read it.
        row();
        table = new Table();
        add(table).fill();

        addUnlockLabel();
        Label reward = new Label(xp + "xp", labelStyle);
        table.add(reward).expand();
    }

    private String unlockText() {
        switch (day) {
            case 2:
                return "Unlock 1st Daily Traditional";
            case 3:
                return "Unlock 2nd Daily Traditional";
            case 4:
                return "Unlock 3rd Daily Traditional";
            case 5:
                return "Unlock 1st Daily Experimental";
            case 6:
                return "Unlock 2nd Daily Experimental";
            case 7:
                return "Unlock 3rd Daily Experimental";
        }
        return "";
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
